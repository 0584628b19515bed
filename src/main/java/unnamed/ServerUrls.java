package unnamed;

import com.vallenix.android.common.FbAppConfig;

import java.util.Locale;

/**
 * Keeps the current API and CDN hosts in static fields, loaded from the saved host prefs when the
 * class loads. Callers can switch these hosts at runtime, and the class builds site URLs from
 * them. setHosts changes both fields and saves them to the prefs, so a switch persists. The
 * getters read the fields on each call, so URLs built after a switch use the new hosts. An empty
 * CDN host falls back to a choice based on the server type.
 */
public class ServerUrls extends TikuHostConfig {

    private static String apiHost = UserDataManager.getTypedInstance().getHostPrefs().getSavedApiHost();
    private static String cdnHost = UserDataManager.getTypedInstance().getHostPrefs().getSavedCdnHost();

    public static String getApiHost() {
        // An empty saved API host falls back to getHost().
        return StringUtils2.isEmpty(apiHost) ? getHost() : apiHost;
    }

    public static void useTestHosts() {
        setHosts("api.test.example", "cdn.test.example");
    }

    public static void useOnlineHosts() {
        setHosts("api.online.example", "cdn.online.example");
    }

    public static void setCustomHost(String host) {
        // A custom host is used for both the API and the CDN.
        setHosts(host, host);
    }

    private static void setHosts(String host, String cdn) {
        apiHost = host;
        cdnHost = cdn;
        UserDataManager.getTypedInstance().getHostPrefs().saveApiHost(apiHost);
        UserDataManager.getTypedInstance().getHostPrefs().saveCdnHost(cdnHost);

    }

    /**
     * An empty CDN host falls back by server type: DEV picks the test CDN host, while TEST and
     * every other type pick the online one.
     */
    private static String resolveCdnHost() {
        if (!StringUtils2.isEmpty(cdnHost)) {
            return cdnHost;
        } else {
            FbAppConfig.ServerType serverType = FbAppConfig.getInstance().getServerType();
            return serverType == FbAppConfig.ServerType.DEV ? "cdn.test.example" : serverType == FbAppConfig.ServerType.TEST ? "cdn.online.example" : "cdn.online.example";
        }
    }

    public static String getStaticUrl() {
        // Chooses the host by AppConfig's dev flag, not by FbAppConfig's server type as the mobile
        // URL builders below do.
        String host = AppConfig.currentInstance().isDev() ? "cdn.test.example" : "static.online.example";
        return UrlBuilder.getScheme() + host;
    }

    public static String getApiUrl() {
        // The host part comes from resolveCdnHost, not from apiHost.
        int port = getCdnPort();
        // getCdnPort() always returns 80, so no port suffix is added. A port of 8080 would give
        // scheme + host + ":8080".
        return 80 == port ? UrlBuilder.getScheme() + resolveCdnHost() : UrlBuilder.getScheme() + resolveCdnHost() + ":" + port;
    }

    public static int getCdnPort() {
        return 80;
    }

    public static String getSearchUrl() {
        return getApiBaseUrl() + "/search";
    }

    public static String getFeedbackUrl() {
        return getApiBaseUrl() + "/feedback";
    }

    public static String getCopyrightUrl() {
        return getRootUrl() + "/copyright";
    }

    /**
     * Pay state of the lecture that sells a secret paper.
     */
    public static String secretPaperUrl(String prefix, long classId) {
        // With prefix p and classId 42 this gives getApiUrl() + "/p/secretPaper/42/payInfo".
        return String.format("%s/%s/secretPaper/%s/payInfo", getApiUrl(), prefix, classId);
    }

    public static String getJiaoxiaoUrl() {
        String root = getRootUrl();
        return String.format("%s/%s", root, "jiaoxiao");
    }

    public static String getGroupDetailUrl(String type, long groupId, String addPublicGroupToken) {
        // Only the ONLINE server type uses the online mobile host; DEV, TEST and any other type
        // use the test one.
        String host = FbAppConfig.ServerType.ONLINE == FbAppConfig.getInstance().getServerType() ? "mobile.online.example" : "mobile.test.example";
        String root = UrlBuilder.getScheme() + host;

        return String.format("%s/#/groupDetail/%s/%s/%s", root, type, groupId, addPublicGroupToken);
    }

    public static String getLectureDetailUrl(String type, long lectureId) {
        String host = (FbAppConfig.ServerType.ONLINE == FbAppConfig.getInstance().getServerType()) ? "mobile.online.example" : "mobile.test.example";
        String root = UrlBuilder.getScheme() + host;
        // Locale.CHINA fixes how %d formats the lecture id, instead of using the device's default
        // locale.
        return String.format(Locale.CHINA, "%s/#/lecturedetail/%s/%d", root, type, lectureId);
    }
}
