/*
 * Prepends a base URL to an API path, choosing the dev or the prod host from the dev flag of
 * FbAppConfig on each call.
 */
package unnamed;

import com.vallenix.android.common.FbAppConfig;

public class ApiUrlBuilder {

    public static String buildApiUrl(String apiUrl) {
        return String.format("%s%s", getBaseUrl(), apiUrl);
    }

    private static String getBaseUrl() {
        return FbAppConfig.getInstance().isDev() ? UrlBuilder.getScheme() + "api.dev-host.example/drivingtest/android"
                : UrlBuilder.getScheme() + "api.prod-host.example/drivingtest/android";
    }
}
