/*
 * Adds the target width, height and aspect-ratio flag to an image URL through QueryUrlBuilder.
 */
package unnamed;

public class ImageUrlUtils {

    public static String buildImageUrl(String url, int width, int height, boolean keepAspectRatio) {
        ImageRequestParams params = new ImageRequestParams(width, height, keepAspectRatio);
        return QueryUrlBuilder.buildUrl(url, params);
    }
}
