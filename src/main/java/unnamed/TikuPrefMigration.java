/*
 * Copies the common and user preference stores into "business.tiku.pref" once, guarded by a
 * "version" entry there. At version 0 it copies both stores and records version 1; later calls do
 * nothing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Map;

public class TikuPrefMigration {

    public static void migrate(Context context) {
        migrateIfNeeded(context);
    }

    private static void migrateIfNeeded(Context context) {
        // A missing version reads as 0.
        Integer ver = PreferenceUtils.getPreference("business.tiku.pref", "version", 0);
        int targetVer = 1;
        if (ver < targetVer) {
            switch (ver) {
                case 0:
                    migrateTikuPrefs();
                    break;
            }
            // Written after copying, so an interrupted copy runs again on the next migration.
            PreferenceUtils.putPreference("business.tiku.pref", "version", targetVer);
        }
    }

    private static void migrateTikuPrefs() {
        copyPrefs("business.tiku.pref", AppPreferences.getInstance().getCommonPrefs());
        // The user store is copied second, so on a key both stores share, the user value
        // overwrites the common one.
        copyPrefs("business.tiku.pref", AppPreferences.getInstance().getUserPrefs());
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
