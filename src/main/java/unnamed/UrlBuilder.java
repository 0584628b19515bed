package unnamed;

import com.vallenix.android.common.FbAppConfig;

public abstract class UrlBuilder {


    protected abstract String getHost();

    protected abstract int getPort();

    public abstract boolean checkHost(String url);

    public static String getScheme() {
        if (FbAppConfig.getInstance().isDev()) {
            return "http://";
        } else {
            return "https://";
        }
    }

    private String getBaseUrl() {
        return getHostUrl() + "/android";
    }

    private String getApiRoot() {
        return getBaseUrl() + "/" + FbAppConfig.getInstance().getAppName();
    }

    public String getHostUrl() {
        // Only 80 is omitted, so a release build on port 443 still writes ":443" after the https
        // host.
        if (getPort() == 80) {
            return getScheme() + getHost();
        } else {
            return getScheme() + getHost() + ":" + getPort();
        }
    }

    public String getVersionsUrl() {
        return getApiRoot() + "/versions";
    }

}
