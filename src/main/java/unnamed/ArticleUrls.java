/*
 * Builds the endpoint URLs for articles, comments, notifications and user-action uploads as plain
 * strings. Most methods append a path and query to baseUrl(), which picks the production or test
 * host from FbAppConfig on every call, so a config switch takes effect on the next URL built.
 * Query values other than the search key are inserted as their String.format text.
 */
package unnamed;

import com.vallenix.android.common.FbAppConfig;

import java.net.URLEncoder;

public class ArticleUrls {
    /**
     * The dev flag is read fresh on each call; the scheme comes from UrlBuilder, and the host
     * differs between dev and non-dev.
     */
    public static String baseUrl() {
        FbAppConfig config = FbAppConfig.getInstance();
        if (!config.isDev()) {
            return UrlBuilder.getScheme() + "webapp.example/android";
        } else {
            return UrlBuilder.getScheme() + "webapp-test.example/android";
        }
    }

    public static String articlePreviewListUrl(long updateTime, int num) {
        String url = String.format("%s/article/preview/list?num=%s", baseUrl(), num);
        // A zero updateTime means no timestamp, so updateTime 0 with num 10 gives
        // .../article/preview/list?num=10.
        if (updateTime != 0) {
            url = String.format("%s&updateTime=%s", url, updateTime);
        }
        return url;
    }

    public static String articleSearchUrl(String searchKey) {
        // URLEncoder.encode without a charset uses the platform default encoding; a space in the
        // key becomes a plus sign.
        return String.format("%s/article/search/list?searchKey=%s", baseUrl(), URLEncoder.encode(searchKey));
    }

    public static String articleHotListUrl(int score, boolean isStartup, int refreshType) {
        String url = String.format("%s/article/hot/list?num=%s&refreshType=%s", baseUrl(), score, refreshType);
        // startup=true is appended after refreshType only when isStartup is true.
        if (isStartup) {
            url += "&startup=true";
        }
        return url;
    }

    public static String articleDetailUrl(String sourceId) {
        return String.format("%s/article/detail?id=%s", baseUrl(), sourceId);
    }

    public static String articleFavoriteUrl(String sourceId) {
        return String.format("%s/article/favorite?id=%s", baseUrl(), sourceId);
    }

    public static String articleUnfavoriteUrl(String sourceId) {
        return String.format("%s/article/unfavorite?id=%s", baseUrl(), sourceId);
    }

    public static String articleLikeUrl(String sourceId) {
        return String.format("%s/article/like?id=%s", baseUrl(), sourceId);
    }

    public static String articleUnlikeUrl(String sourceId) {
        return String.format("%s/article/unlike?id=%s", baseUrl(), sourceId);
    }

    public static String articleAttrsUrl(String sourceId) {
        return String.format("%s/article/attrs?id=%s", baseUrl(), sourceId);
    }

    public static String articleInfoSyncUrl() {
        return String.format("%s/article/info/sync", baseUrl());
    }

    public static String urlForPath(String path) {
        // The path is joined to baseUrl with no separator, so it must start with a slash:
        // "/column/info" gives .../android/column/info.
        return String.format("%s%s", baseUrl(), path);
    }

    // comment
    public static String commentListUrl(String targetId, int targetType, int commentNum, long score) {
        // The query always carries commentNum and score; ArticleCommentListRequest passes 20 as
        // commentNum.
        return String.format("%s/comment/list?targetId=%s&targetType=%s&commentNum=%s&score=%s", baseUrl(), targetId, targetType, commentNum, score);
    }

    public static String commentAddUrl() {
        return String.format("%s/comment/add", baseUrl());
    }

    public static String commentRemoveUrl(long commentId) {
        return String.format("%s/comment/remove?commentId=%s", baseUrl(), commentId);
    }

    public static String commentLikeUrl(long commentId) {
        return String.format("%s/comment/like?commentId=%s", baseUrl(), commentId);
    }

    public static String commentUnlikeUrl(long commentId) {
        return String.format("%s/comment/unlike?commentId=%s", baseUrl(), commentId);
    }

    // 通知
    public static String notificationDetailUrl(long id) {
        return String.format("%s/notification/v2/detailinfo?id=%s", baseUrl(), id);
    }

    public static String userActionUploadUrl(String pageId) {
        // This builds its own host without baseUrl's /android suffix and adds /android in the
        // path; the dev host is a separate logging host, and an empty pageId still yields
        // "pageId=".
        String baseUrl;
        FbAppConfig config = FbAppConfig.getInstance();
        if (!config.isDev()) {
            baseUrl = UrlBuilder.getScheme() + "webapp.example";
        } else {
            baseUrl = UrlBuilder.getScheme() + "log-test.example";
        }
        return String.format("%s/android/useraction/upload?pageId=%s", baseUrl, pageId);
    }
}
