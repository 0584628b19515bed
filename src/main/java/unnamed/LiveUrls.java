/*
 * Builds every live and replay endpoint URL from format templates. Most of them sit under the
 * versioned prefix that HostConfig derives from baseUrl. Replay and keynote URLs sit under
 * liveReplayUrl instead, which joins the fixed live host with baseUrl and the API version. Stroke
 * and log URLs pick a staging or main host from the dev flag and ignore baseUrl. Ids are written
 * in decimal, whether the template uses %d or %s.
 */
package unnamed;

import com.vallenix.android.common.FbAppConfig;

import java.util.List;

public class LiveUrls {
    /**
     * Example: prefix P, episode 12, biz 1 gives "P/favorites/episodes/12/delete?biz_type=1".
     */
    public static String deleteFavoriteEpisodeUrl(String baseUrl, long episodeId, int bizType) {
        return String.format("%s/favorites/episodes/%d/delete?biz_type=%s", versionedBaseUrl(baseUrl), episodeId, bizType);
    }

    public static String deleteFavoriteLectureEpisodeUrl(String baseUrl, long lectureId, long episodeId, int bizType) {
        return String.format("%s/favorites/lectures/%s/episodes/%s?biz_type=%s",
                versionedBaseUrl(baseUrl), lectureId, episodeId, bizType);
    }

    public static String episodeInfoUrl(String baseUrl, long episodeId, int bizType) {
        return String.format("%s/my/episodes/%s/info?biz_type=%s", versionedBaseUrl(baseUrl), episodeId, bizType);
    }

    public static String ticketUrl(String baseUrl, long episodeId, int bizType) {
        return String.format("%s/ticket?episode_id=%s&biz_type=%s", versionedBaseUrl(baseUrl), episodeId, bizType);
    }

    /**
     * Takes no baseUrl; the host depends only on FbAppConfig.isDev, and it matches the one
     * liveBaseUrl picks.
     */
    public static String strokeDataUrl(long episodeId, int bizType, int pageNum) {
        final String livePre = FbAppConfig.getInstance().isDev() ? UrlBuilder.getScheme() + "live.staging-host.example/android" :
                UrlBuilder.getScheme() + "live.main-host.example/android";
        return String.format("%s/stroke/dataurl?episodeId=%d&biz_type=%s&pageNum=%d", livePre, episodeId, bizType, pageNum);
    }

    public static String liveConfigServerListUrl(String baseUrl, long episodeId, int bizType) {
        return String.format("%s/live/config/server/list?episode_id=%s&biz_type=%s",
                versionedBaseUrl(baseUrl), episodeId, bizType);
    }

    public static String watchEpisodeUrl(String baseUrl, long episodeId, int bizType) {
        return String.format("%s/watch/episodes/%s?biz_type=%s", versionedBaseUrl(baseUrl), episodeId, bizType);
    }

    private static String versionedBaseUrl(String baseUrl) {
        return HostConfig.getVersionPrefix(baseUrl);
    }

    /**
     * The chunk ids are joined with commas, so [3, 7] becomes "chunk_ids=3,7".
     */
    public static String replayMediaPathUrl(String baseUrl, long lectureId, long episodeId, String type, List<Integer> chunkIds, int bizType) {
        return String.format("%s/replay/lectures/%s/episodes/%s/mediapath?type=%s&biz_type=%s&chunk_ids=%s",
                liveReplayUrl(baseUrl), lectureId, episodeId, type, bizType, StringUtils2.join(chunkIds, ','));
    }

    public static String replayMetaPathUrl(String baseUrl, long lectureId, long episodeId, int bizType) {
        return String.format("%s/replay/lectures/%s/episodes/%s/metapath?biz_type=%s",
                liveReplayUrl(baseUrl), lectureId, episodeId, bizType);
    }

    /**
     * The episodeId goes into the path and the contentId goes into the content_id query, which is
     * the reverse of the parameter order.
     */
    public static String mediaFileMetaUrl(String baseUrl, long contentId, long episodeId, int bizType) {
        return String.format("%s/episodes/%s/mediafile/meta?content_id=%s&biz_type=%s",
                versionedBaseUrl(baseUrl), episodeId, contentId, bizType);
    }

    /**
     * Unlike the others, keynoteId is an int.
     */
    public static String keynotePathUrl(String baseUrl, int keynoteId, int bizType) {
        return String.format("%s/keynotes/%s/path?biz_type=%s", liveReplayUrl(baseUrl), keynoteId, bizType);
    }

    /**
     * Uses the separate log host, again chosen by the dev flag.
     */
    public static String liveLogUrl() {
        final String scheme = FbAppConfig.getInstance().isDev() ? UrlBuilder.getScheme() + "log.staging-host.example" :
                UrlBuilder.getScheme() + "log.main-host.example";
        return String.format("%s/logcollector/liveinfo", scheme);
    }

    public static String liveBaseUrl() {
        return FbAppConfig.getInstance().isDev() ? UrlBuilder.getScheme() + "live.staging-host.example/android":
                UrlBuilder.getScheme() + "live.main-host.example/android";
    }

    /**
     * Gives "<liveBaseUrl>/<baseUrl>/<api version>/livereplay", so baseUrl here is a path segment
     * and not a host.
     */
    protected static String liveReplayUrl(String baseUrl) {
        return String.format("%s/%s/%s/livereplay", liveBaseUrl(), baseUrl, HostConfig.getApiVersion());
    }
}
