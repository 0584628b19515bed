package unnamed;

/**
 * Position and size of a block. y is relative to the baseline, so it is negative above it.
 */
public class Bounds {
    private float x;
    private float y;
    private float width;
    private float height;

    public Bounds(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
