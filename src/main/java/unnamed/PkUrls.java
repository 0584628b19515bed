/*
 * Each endpoint method formats a path, and for some a query, after a base URL. All endpoint
 * methods except websocketEntryUrl use the course's API base. Values are inserted as given,
 * without URL encoding.
 */
package unnamed;

/**
 * Builds pk endpoint URLs. The course argument picks the API base through TikuHostConfig.getApiUrl.
 */
public class PkUrls {
    /**
     * The root URL is not tied to a course; only the websocket entry is built on it.
     */
    public static String defaultBaseUrl() {
        return TikuHostConfig.getRootUrl();
    }

    public static String getBaseUrl(String course) {
        return TikuHostConfig.getApiUrl(course);
    }

    public static String pkIndexUrl(String course) {
        return String.format("%s/pk/pkIndex", getBaseUrl(course));
    }

    /**
     * When StringUtils2 reports the id empty, the query is left out. Any other value, including
     * "0", is added as positionId, e.g. "7" gives base + "/enrollPosition/tree?positionId=7".
     */
    public static String enrollPositionTreeUrl(String course, String positionId) {
        return StringUtils2.isEmpty(positionId) ? String.format("%s/enrollPosition/tree", getBaseUrl(course))
                : String.format("%s/enrollPosition/tree?positionId=%s", getBaseUrl(course), positionId);
    }

    public static String updatePositionUrl(String course, long positionId) {
        return String.format("%s/pk/updatePosition?positionId=%s", getBaseUrl(course), positionId);
    }

    /**
     * Pages by cursor and limit, e.g. cursor 20 and limit 10 give "?cursor=20&limit=10".
     */
    public static String historyListUrl(String course, int cursor, int limit) {
        return String.format("%s/pk/historyList?cursor=%s&limit=%s", getBaseUrl(course), cursor, limit);
    }

    public static String rankChartsUrl(String course, int type, int toPage, int pageSize) {
        return String.format("%s/pk/rankCharts?type=%s&toPage=%s&pageSize=%s", getBaseUrl(course), type, toPage, pageSize);
    }

    public static String userInfosUrl(String course, int[] userIds) {
        // The ids are joined with commas, so {3, 5} becomes "ids=3,5".
        return userInfosUrlForIds(course, CollectionUtil.join(userIds, ","));
    }

    public static String userInfosUrlForIds(String course, String ids) {
        // ids is appended as given, with no encoding.
        return getBaseUrl(course) + "/pk/users/userInfos?ids=" + ids;
    }

    public static String websocketEntryUrl() {
        return String.format("%s/websocket/entry", defaultBaseUrl());
    }

    public static String historyDetailUrl(String course) {
        return String.format("%s/pk/historyDetail", getBaseUrl(course));
    }

    public static String enrollPositionUrl(String course) {
        return String.format("%s/pk/enrollPosition", getBaseUrl(course));
    }

    public static String incrAndScoreUrl(String course, long exerciseId) {
        // Uses the async pk path and takes a long id, while submitExerciseUrl takes an int id.
        return String.format("%s/async/pk/exercises/%s/incrAndScore", getBaseUrl(course), exerciseId);
    }

    public static String submitExerciseUrl(String course, int exerciseId) {
        return String.format("%s/async/exercises/%s/submit", getBaseUrl(course), exerciseId);
    }

    public static String matchListUrl(String course) {
        return String.format("%s/pk/matchList", getBaseUrl(course));
    }
}
