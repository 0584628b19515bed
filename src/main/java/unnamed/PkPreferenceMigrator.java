/*
 * Moves pk preferences into their own store once, tracking progress with a version number.
 */
package unnamed;

import android.content.Context;

public class PkPreferenceMigrator {

    public static void init(Context context) {
        migrateIfNeeded(context);
    }

    private static void migrateIfNeeded(Context context) {
        // A missing version reads as 0, so any store without a version runs the version-0 step.
        // Version 1 is then stored, and later calls return at once.
        Integer initVersion = PreferenceUtils.getPreference(
                "module.pk.pref", "version", 0);
        if (initVersion >= 1) {
            return ;
        }
        switch(initVersion) {
            case 0:
                migratePositionTips();
        }
        PreferenceUtils.putPreference("module.pk.pref", "version", 1);
    }

    private static void migratePositionTips() {
        // An absent value is copied as "", so the key exists in the pk store afterwards.
        String value = PreferenceUtils.getPreference("host.common.pref", positionTipsKey(), "");
        PreferenceUtils.putPreference("module.pk.pref", positionTipsKey(), value);
    }

    public static String positionTipsKey() {
        // The key is per user, e.g. "pk.position.tips_42" for user id 42, so only the current
        // user's value moves.
        return String.format("%s_%s", "pk.position.tips",
                UserManager2.getInstance().getUserId());
    }

}
