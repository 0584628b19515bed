/*
 * Builds API URLs by appending a path to the host from TikuHostConfig.getApiUrl. Interest URLs
 * take the host key from the caller; persona URLs take it from the configured app name.
 */
package unnamed;

import com.vallenix.android.common.FbAppConfig;

public class AccountUrls {
    public static String allInterestsUrl(String keCode) {
        return String.format("%s/all_interests", TikuHostConfig.getApiUrl(keCode));
    }

    public static String checkUserIsNewUrl(String keCode) {
        return String.format("%s/check_user_is_new", TikuHostConfig.getApiUrl(keCode));
    }

    public static String interestsUrl(String keCode) {
        return String.format("%s/interests", TikuHostConfig.getApiUrl(keCode));
    }

    public static String interestsByIdsUrl(String keCode, String ids) {
        // ids goes into the query exactly as given, because String.format does no URL encoding.
        return String.format("%s/interests?ids=%s", TikuHostConfig.getApiUrl(keCode), ids);
    }

    public static String eachPersonaFeatureUrl(int index) {
        // %s on the boxed integer prints it in decimal, so index 3 gives "...?type=3".
        return String.format("%s/each_persona_feature?type=%s", baseUrl(), Integer.valueOf(index));
    }

    public static String updatePersonaFeatureUrl(int index, int id) {
        return String.format("%s/update_persona_feature?type=%s&id=%s", baseUrl(), Integer.valueOf(index), Integer.valueOf(id));
    }

    private static String baseUrl() {
        return TikuHostConfig.getApiUrl(FbAppConfig.getInstance().getAppName());
    }
}
