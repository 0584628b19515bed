package unnamed;

/**
 * Builds pk endpoint URLs. The str argument picks the API base through TikuHostConfig.getApiUrl.
 */
public class PkUrls {
    public static String defaultBaseUrl() {
        return TikuHostConfig.getRootUrl();
    }

    public static String getBaseUrl(String str) {
        return TikuHostConfig.getApiUrl(str);
    }

    public static String pkIndexUrl(String str) {
        return String.format("%s/pk/pkIndex", getBaseUrl(str));
    }

    public static String enrollPositionTreeUrl(String str, String str2) {
        // An empty positionId requests the tree root with no query string.
        return StringUtils2.isEmpty(str2) ? String.format("%s/enrollPosition/tree", getBaseUrl(str))
                : String.format("%s/enrollPosition/tree?positionId=%s", getBaseUrl(str), str2);
    }

    public static String updatePositionUrl(String str, long j) {
        // For example, base + "/pk/updatePosition?positionId=42".
        return String.format("%s/pk/updatePosition?positionId=%s", getBaseUrl(str), j);
    }

    public static String historyListUrl(String str, int i, int i2) {
        return String.format("%s/pk/historyList?cursor=%s&limit=%s", getBaseUrl(str), i, i2);
    }

    public static String rankChartsUrl(String str, int i, int i2, int i3) {
        return String.format("%s/pk/rankCharts?type=%s&toPage=%s&pageSize=%s", getBaseUrl(str), i, i2, i3);
    }

    public static String userInfosUrl(String str, int[] iArr) {
        // Ids are joined with commas, e.g. {3, 7} -> "ids=3,7".
        return userInfosUrlForIds(str, CollectionUtil.join(iArr, ","));
    }

    public static String userInfosUrlForIds(String str, String str2) {
        // str2 is appended as given, with no encoding.
        return getBaseUrl(str) + "/pk/users/userInfos?ids=" + str2;
    }

    public static String websocketEntryUrl() {
        // Uses the root URL rather than the API base and takes no base argument.
        return String.format("%s/websocket/entry", defaultBaseUrl());
    }

    public static String historyDetailUrl(String str) {
        return String.format("%s/pk/historyDetail", getBaseUrl(str));
    }

    public static String enrollPositionUrl(String str) {
        return String.format("%s/pk/enrollPosition", getBaseUrl(str));
    }

    public static String incrAndScoreUrl(String str, long j) {
        // Both exercise calls use the async path prefix.
        return String.format("%s/async/pk/exercises/%s/incrAndScore", getBaseUrl(str), j);
    }

    public static String submitExerciseUrl(String str, int i) {
        return String.format("%s/async/exercises/%s/submit", getBaseUrl(str), i);
    }

    public static String matchListUrl(String str) {
        return String.format("%s/pk/matchList", getBaseUrl(str));
    }
}
