/*
 * Builds lecture-related endpoint URLs from two bases. The per-course version prefix from
 * HostConfig serves the my/, users/ and lectures/ paths, and the CourseApiUrls course or subject
 * base serves the query-style endpoints. Ids and counts are formatted into the path or query as
 * plain text.
 */
package unnamed;

public class LectureUrls {
    public static String writtenSummaryUrl(String keCourse, long lectureId) {
        // With prefix P and lecture 42, this gives P/my/lectures/42/written_small_class_summary.
        return String.format("%s/my/lectures/%s/written_small_class_summary", HostConfig.getVersionPrefix(keCourse), lectureId);
    }

    public static String lectureStateUrl(long lectureId) {
        return CourseApiUrls.getDefaultCourseUrl() + "/getLectureState?lectureIds=" + lectureId;
    }

    public static String episodeWatchInfoUrl(String keCourse, long lectureId) {
        return String.format("%s/my/lectures/%s/episode_watch_info",
                HostConfig.getVersionPrefix(keCourse),
                lectureId);
    }

    public static String lectureStateUrlShenlun(long lectureId) {
        // Same query as lectureStateUrl, but against the subject base for shenlun instead of the
        // default course base.
        return CourseApiUrls.getSubjectUrl("shenlun") + "/getLectureState?lectureIds=" + lectureId;
    }

    public static String recExercisesUrl(long lectureId, int cursor, int num) {
        return String.format("%s/getRecExercises?lectureId=%s&cursor=%s&count=%s",
                CourseApiUrls.getDefaultCourseUrl(), lectureId, cursor, num);
    }

    public static String userContentInfoUrl(String keCourse, long lectureId, int contentType) {
        return String.format("%s/users/user_content_info?content_id=%s&content_type=%s",
                HostConfig.getVersionPrefix(keCourse),
                lectureId, contentType);
    }

    public static String userContentInfoBaseUrl(String keCourse) {
        // Query-free form of userContentInfoUrl, used as the post target of SmallClassInfoRequest.
        return String.format("%s/users/user_content_info",
                HostConfig.getVersionPrefix(keCourse));
    }

    public static String lecturePositionsUrl(String keCourse, long lectureId) {
        return String.format("%s/lectures/%s/positions", HostConfig.getVersionPrefix(keCourse), lectureId);
    }
}
