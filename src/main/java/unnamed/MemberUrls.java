/*
 * Builds member lecture paths from HostConfig's version prefix, both filtering on member_types
 * 1,2,4, while the banner path is built from TikuHostConfig's API URL for cat.
 */
package unnamed;

public class MemberUrls {
    public static String memberLecturesPath(int courseId) {
        return String.format("%s/member_lectures?course_id=%s&member_types=%s",
                HostConfig.getVersionPrefix(), courseId, "1,2,4");
    }

    public static String memberEpisodesPath(int lectureId, int start, int len) {
        return String.format("%s/member_lectures/%s/episodes?start=%s&len=%s&member_types=%s",
                HostConfig.getVersionPrefix(), lectureId, start, len, "1,2,4");
    }

    public static String bannerByTypePath(String cat) {
        return String.format("%s/banner/byType", TikuHostConfig.getApiUrl(cat));
    }
}
