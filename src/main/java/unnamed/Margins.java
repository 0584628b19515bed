/*
 * Holds four float margins that start at zero, plus an ellipsis string that defaults to three dots
 * and can be replaced.
 */
package unnamed;

public class Margins {
    private String ellipsis;

    private float left;
    private float top;
    private float right;
    private float bottom;

    public Margins() {
        this.left = 0;
        this.top = 0;
        this.right = 0;
        this.bottom = 0;
        this.ellipsis = "...";
    }

    public String getEllipsis() {
        return ellipsis;
    }

    public void setEllipsis(String ellipsis) {
        this.ellipsis = ellipsis;
    }

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getBottom() {
        return bottom;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }
}
