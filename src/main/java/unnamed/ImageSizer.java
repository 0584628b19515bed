package unnamed;

/**
 * Fits an image into a box: it keeps its aspect ratio and is scaled down only when it is larger
 * than the box.
 */
public class ImageSizer {

    public static ImageSize fit(int width, int height, int maxWidth, int maxHeight) {
        if (width <= 0 || height <= 0) {
            return new ImageSize(0, 0);
        }
        float scale = Math.min(1f, Math.min((float) maxWidth / width, (float) maxHeight / height));
        return new ImageSize((int) (width * scale), (int) (height * scale));
    }
}
