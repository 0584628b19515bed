package unnamed;

/**
 * An [img] with its source and its size in pixels (0 when the tag gives none).
 */
public class PixelImage extends BlockNode {
    private String source;
    private int width;
    private int height;

    public PixelImage(String source, int width, int height) {
        this.source = source;
        this.width = width;
        this.height = height;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
