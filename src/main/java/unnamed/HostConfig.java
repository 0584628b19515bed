package unnamed;

import com.vallenix.android.common.FbAppConfig;

/**
 * Builds the API and CDN base URLs from the server type in FbAppConfig. The DEV type picks the
 * test hosts and any other type picks the online hosts. Each URL is the scheme from UrlBuilder
 * plus the host, with no port added.
 */
public class HostConfig {
    protected static final String DEBUG_HOST = "course.test-server.example";
    protected static final String ONLINE_HOST = "course.app-server.example";
    protected static final int PORT = 80;

    protected static final String DEBUG_CDN_HOST = "course.test-server.example";
    protected static final String ONLINE_CDN_HOST = "static.app-cdn.example";
    protected static final int CDN_PORT = 80;


    public static String getHost() {
        return FbAppConfig.getInstance().getServerType() == FbAppConfig.ServerType.DEV ? DEBUG_HOST : ONLINE_HOST;
    }

    public static String getCdnHost() {
        return FbAppConfig.getInstance().getServerType() == FbAppConfig.ServerType.DEV ? DEBUG_CDN_HOST : ONLINE_CDN_HOST;
    }

    public static String getRootUrl() {
        return UrlBuilder.getScheme() + (getHost());
    }

    public static String getCdnRootUrl() {
        return UrlBuilder.getScheme() + (getCdnHost());
    }

    public static String getBasePrefix() {
        return getRootUrl() + "/android";
    }

    public static String getApiVersion() {
        return "v3";
    }

    /**
     * Example: scheme + host + "/android/v3".
     */
    public static String getVersionPrefix() {
        return getBasePrefix() + "/" + getApiVersion();
    }

    /**
     * The catalog goes between the prefix and the version. For example, "quiz" gives scheme + host
     * + "/android/quiz/v3".
     */
    public static String getVersionPrefix(String catalog) {
        return String.format("%s/%s/%s", getBasePrefix(), catalog, getApiVersion());
    }
}
