package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

public class FavoriteQuizMigration {

    public static void migrate(Context context) {
        migrateIfNeeded(context);
    }

    // Runs the pending preference migrations once and records the new version
    private static void migrateIfNeeded(Context context) {
        // A missing version reads as 0, so the favorite-key copy runs once and version 1 is
        // stored; later calls do nothing.
        Integer version = PreferenceUtils.getPreference("module.course.pref", "version", 0);
        if (version < 1) {
            switch (version) {
                case 0:
                    migrateFavoriteQuizKeys();
                    break;
            }
            PreferenceUtils.putPreference("module.course.pref", "version", 1);
        }
    }

    // Copies the stored favorite quiz lists from the common preferences into the course module preferences
    private static void migrateFavoriteQuizKeys() {
        Map<String, ?> all = UserDataManager.getTypedInstance().getHostPrefs().getCommonPrefs().getAll();
        if (all != null) {
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                // Only per-user favorite keys are copied, with their values unchanged; nothing is
                // removed from the common preferences.
                if (!TextUtils.isEmpty(entry.getKey()) && entry.getKey().startsWith("course.favoriteQuiz.list_")) {
                    PreferenceUtils.putPreference("module.course.pref", entry.getKey(), entry.getValue());
                }
            }
        }
    }
}
