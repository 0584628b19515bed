/*
 * Builds API URLs for collect and exercise requests, mostly on the host TikuHostConfig gives for a
 * tiku prefix.
 */
package unnamed;

public class QuizUrls {
    public static String collectUrl(String prefix, int exerciseId) {
        return String.format("%s/collects/%s", TikuHostConfig.getApiUrl(prefix), exerciseId);
    }

    public static String collectsBatchUrl(String prefix, int[] targetIds) {
        // The ids are comma-joined and then passed through UrlUtils.encode as one query value: 3
        // and 5 give the joined text "3,5".
        return String.format("%s/collects?ids=%s",
                TikuHostConfig.getApiUrl(prefix), UrlUtils.encode(CollectionUtil.join(targetIds, ",")));
    }

    public static String exerciseUrl(int courseId, int exerciseId) {
        // This URL uses the course URL as its base instead of the prefix host.
        return CourseApiUrls.getCourseUrl(courseId) + "/exercises/" + exerciseId;
    }

    public static String exerciseUrlByPrefix(String prefix, int exerciseId) {
        return String.format("%s/exercises/%s", TikuHostConfig.getApiUrl(prefix), exerciseId);
    }
}
