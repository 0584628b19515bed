/*
 * Builds the push device endpoint URLs. The test host is chosen when the app config reports a dev
 * build, and the production host otherwise. All three URLs share the "/push/android" path and put
 * the identifier, and for unbind the user id, in the query string.
 */
package unnamed;

import com.vallenix.android.common.FbAppConfig;

public class PushApi {

    public static String addDeviceUrl(String identifier) {
        return String.format("%s/devices/add?identifier=%s", baseUrl(), identifier);
    }

    public static String bindDeviceUrl(String identifier) {
        return String.format("%s/devices/bind?identifier=%s", baseUrl(), identifier);
    }

    public static String unbindDeviceUrl(long uid, String identifier) {
        return String.format("%s/devices/unbind?user_id=%s&identifier=%s", baseUrl(), uid, identifier);
    }

    private static String baseUrl() {
        String host = FbAppConfig.getInstance().isDev() ?
                "http://api-test.example" : "http://api.example";
        return host + "/push/android";
    }
}
