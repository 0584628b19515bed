package unnamed;

/**
 * Turns an image key (teacher avatar, banner) into a url on the cdn image service, as
 * Teacher.getAvatarUrl does. A value that is already a url is returned as it is.
 */
public class AvatarUrlHelper {

    public static String getAvatarUrl(String avatar) {
        return buildUrl(avatar, 160, 160);
    }

    public static String getSmallAvatarUrl(String avatar) {
        return buildUrl(avatar, 80, 80);
    }

    /**
     * For example, key "abc", 120 and 80 give "<cdn root>/api/images/abc?width=120&height=80".
     */
    public static String buildUrl(String image, int width, int height) {
        if (image != null && image.startsWith("http")) {
            return image;
        }
        return String.format("%s/api/images/%s?width=%d&height=%d", HostConfig.getCdnRootUrl(), image, width, height);
    }
}
