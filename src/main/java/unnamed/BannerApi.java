package unnamed;

/**
 * The banner list of a course, by its prefix (e.g. "shenlun").
 */
public class BannerApi {
    public static String getUrl(String coursePrefix) {
        return String.format("%s/android/%s/banners", ApiUrls.BASE_URL, coursePrefix);
    }
}
