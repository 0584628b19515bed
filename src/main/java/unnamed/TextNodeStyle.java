/*
 * Mutable text style with bold, italic, underline and strike flags plus a color value and a color
 * resource id, where TextBlock treats 0 in either color field as unset. copy builds a new instance
 * with all six fields copied, and clone returns that copy instead of using Object.clone.
 */
package unnamed;

/**
 * 文本样式类
 */
public class TextNodeStyle extends StyleBase {

    /**
     * Static and shared: TextBlock builds every typeface from this family name, so changing it
     * affects all text drawn afterwards.
     */
    public static String fontFamily = "SansSerif";

    private boolean bold = false;
    private boolean italic = false;
    private boolean underline = false;
    private boolean strike = false;

    private int color;
    private int colorRes;

    public TextNodeStyle() {
        super();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public void setStrike(boolean strike) {
        this.strike = strike;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColorRes() {
        return colorRes;
    }

    public void setColorRes(int colorRes) {
        this.colorRes = colorRes;
    }

    public TextNodeStyle copy() {
        TextNodeStyle copy = new TextNodeStyle();
        copy.bold = this.bold;
        copy.italic = this.italic;
        copy.underline = this.underline;
        copy.strike = this.strike;
        copy.color = this.color;
        copy.colorRes = this.colorRes;
        return copy;
    }

    /**
     * Returns a style with every flag false and both color fields 0.
     */
    public static TextNodeStyle create() {
        return new TextNodeStyle();
    }
}
