package unnamed;

/**
 * A [tex] formula: its LaTeX source and its size as multiples of the text size.
 */
public class RelativeImage extends BlockNode {
    private String source;
    private float widthScale;
    private float heightScale;

    public RelativeImage(String source, float widthScale, float heightScale) {
        this.source = source;
        this.widthScale = widthScale;
        this.heightScale = heightScale;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public float getWidthScale() {
        return widthScale;
    }

    public float getHeightScale() {
        return heightScale;
    }

    /**
     * The source of a formula is its LaTeX text.
     */
    public String getLatex() {
        return source;
    }
}
