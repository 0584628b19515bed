/*
 * Copies every entry of the common app preferences into the "business.ke.pref" store once, tracked
 * by a "version" entry in that store. At version 0 it runs the copy and then records version 1;
 * later calls read 1 and do nothing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Map;

public class KePrefMigration {

    public static void migrate(Context context) {
        migrateIfNeeded(context);
    }

    private static void migrateIfNeeded(Context context) {
        // A missing version reads as 0.
        Integer ver = PreferenceUtils.getPreference("business.ke.pref", "version", 0);
        int targetVer = 1;
        if (ver < targetVer) {
            switch (ver) {
                case 0:
                    migrateKePrefs();
                    break;
            }
            // Written after the copy, so an interrupted copy runs again on the next migration.
            PreferenceUtils.putPreference("business.ke.pref", "version", targetVer);
        }
    }

    private static void migrateKePrefs() {
        copyPrefs("business.ke.pref", AppPreferences.getInstance().getCommonPrefs());
    }

    private static void copyPrefs(String toPref, SharedPreferences fromPref) {
        // Each source entry is written under the same key, replacing any existing target entry.
        Map<String, ?> entryMap = fromPref.getAll();
        if (entryMap != null) {
            Iterator<? extends Map.Entry<String, ?>> iter = entryMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, ?> entry = iter.next();
                PreferenceUtils.putPreference(toPref, entry.getKey(), entry.getValue());
            }
        }
    }
}
