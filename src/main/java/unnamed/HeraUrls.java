/*
 * Builds full request URLs by prefixing a path with a base address chosen from the dev flag on
 * each call; the path is appended as is, so it must start with a slash.
 */
package unnamed;

import com.vallenix.android.common.FbAppConfig;

public class HeraUrls {

    public static String buildUrl(String path) {
        return String.format("%s%s", getBaseUrl(), path);
    }

    private static String getBaseUrl() {
        if (FbAppConfig.getInstance().isDev()) {
            return UrlBuilder.getScheme() + "site.test.example/android";
        }
        return UrlBuilder.getScheme() + "site.example/android";
    }

}
