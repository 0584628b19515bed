/*
 * Builds app-level endpoint URLs of the form root + "/android/" + prefix + path. Most use the
 * prefix of the current effective course set, which is looked up again on every call. The banners
 * URL takes a subject from the caller, and the categories URL uses a fixed one.
 */
package unnamed;

public class AppApiUrls {

    /**
     * With root R and course-set prefix p the base is R/android/p, so getResetUrl gives
     * R/android/p/users/reset.
     */
    private static String getBaseUrl() {
        String appPrefix = getAppPrefix();
        return buildAndroidUrl(appPrefix);
    }

    private static String getAppPrefix() {
        return TikuCourseSetManager.getInstance().getEffectiveCourseSet().getPrefix();
    }

    private static String buildAndroidUrl(String prefix) {
        return ServerUrls.getRootUrl() + "/android/" + prefix;
    }

    public static String getQuizRangeUrl() {
        return getBaseUrl() + "/users/quiz-range";
    }

    public static String getQuizRangeUpdateUrl() {
        return getBaseUrl() + "/users/quiz-range/update";
    }

    public static String getTipUrl(int tipId) {
        return getBaseUrl() + "/tips/" + Integer.toString(tipId);
    }

    public static String getResetUrl() {
        return getBaseUrl() + "/users/reset";
    }

    /**
     * The subject replaces the course-set prefix; width 720, height 300 and version 2 give
     * R/android/subject/banners/v2?width=720&height=300&bannerVersion=2.
     */
    public static String getBannersUrl(String subject, int width, int height, int bannerVersion) {
        return String.format("%s/banners/v2?width=%d&height=%d&bannerVersion=%d", buildAndroidUrl(subject), width, height, bannerVersion);
    }

    public static String getLauncherUrl(int width, int height) {
        return String.format("%s/launcher?width=%d&height=%d", getBaseUrl(), width, height);
    }

    public static String getIntroUrl() {
        final String root = getBaseUrl();
        return String.format("%s/intro", root);
    }

    public static String getCategoriesUrl() {
        return String.format("%s/categories", buildAndroidUrl("shenlun"));
    }
}
