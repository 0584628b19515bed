/*
 * Builds membership and user endpoint URLs from two base addresses, both chosen once from the dev
 * flag.
 */
package unnamed;

import com.vallenix.android.common.FbAppConfig;

import java.util.Locale;

public class MemberStateUrls {

    /**
     * Read once at class initialization, so changing the dev flag later does not switch the base
     * addresses.
     */
    private static final boolean useStaging = FbAppConfig.getInstance().isDev();

    private static final String keBaseUrl =
            UrlBuilder.getScheme()
                    + (useStaging ? "courses.test.example" : "courses.example")
                    + "/android";
    private static final String tikuBaseUrl =
            UrlBuilder.getScheme()
                    + (useStaging ? "questions.test.example" : "questions.example")
                    + "/android";

    public static String getMembersHomeUrl() {
        // A fixed locale keeps number formatting independent of the device locale; e.g. in
        // getShenlunUserUrl, userId 42 gives the second base followed by /shenlun/users/42.
        return String.format(Locale.CHINA, "%s/%s", keBaseUrl, "v3/members/home_members");
    }

    public static String getTrialDetailsUrl() {
        return String.format(Locale.CHINA, "%s/%s", keBaseUrl, "v3/members/trial_details");
    }

    public static String getShenlunUserUrl(int userId) {
        return String.format(Locale.CHINA, "%s/shenlun/users/%d", tikuBaseUrl, userId);
    }
}
