/*
 * Plain pair of pixel dimensions: the constructor sets width and height, and the two getters only
 * read them back.
 */
package unnamed;

/**
 * Width and height in pixels.
 */
public class ImageSize {
    private int width;
    private int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
