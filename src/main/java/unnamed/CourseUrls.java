/*
 * Builds request URLs for the episode and lecture endpoints. Each URL is prefixed by the version
 * prefix that HostConfig derives from the given URL prefix.
 */
package unnamed;

public class CourseUrls {

    private static String apiPrefix(String urlPrefix) {
        return HostConfig.getVersionPrefix(urlPrefix);
    }

    public static String episodeUrl(String urlPrefix, long episodeId) {
        return String.format("%s/episodes/%d", apiPrefix(urlPrefix), episodeId);
    }

    public static String lectureUrl(String urlPrefix, long lectureId) {
        // The id is formatted with %s and the path ends in a slash, so id 7 gives
        // <prefix>/lectures/7/.
        return String.format("%s/lectures/%s/", apiPrefix(urlPrefix), lectureId);
    }

    public static String questionEpisodesUrl(String urlPrefix, int courseId, int[] questionIds) {
        // Ids are comma-joined into one query value, so course 3 with ids {5, 9} gives
        // ...?ape_course_id=3&question_ids=5,9.
        return String.format("%s/episodes/question_episodes?ape_course_id=%d&question_ids=%s",
                apiPrefix(urlPrefix), courseId, StringUtils2.join(questionIds, ','));
    }

    public static String paperEpisodesUrl(String urlPrefix, int courseId, int[] paperIds) {
        return String.format("%s/episodes/paper_episodes?ape_course_id=%d&paper_ids=%s",
                apiPrefix(urlPrefix), courseId, StringUtils2.join(paperIds, ','));
    }
}
