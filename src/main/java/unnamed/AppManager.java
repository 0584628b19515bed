/*
 * Holds the application context and runs one-time startup work. init stores the context, upgrades
 * stored preferences, then registers the LoginGuard receiver, so getContext returns null until
 * init has run. The preference upgrade reads a version number from the common preference file. At
 * version 0 it copies legacy values into new files, then writes version 1 so the copy does not run
 * again.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public class AppManager {
    private static AppManager instance;
    private Context context;

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // Runs before the receiver is registered, so anything the receiver does on start already
        // sees the migrated preferences.
        upgradePrefs(context);
        LoginGuard.getInstance().registerReceiver();
    }

    public Context getContext() {
        return context;
    }

    private static void upgradePrefs(Context context) {
        // A missing version reads as 0, which is how a fresh or legacy install is treated.
        Integer version = PreferenceUtils.getPreference(
                "business.common.pref", "version", 0);
        if (version < 1) {
            switch (version){
                case 0:
                    migrateLegacyPrefs();
            }
            PreferenceUtils.putPreference("business.common.pref", "version", 1);
        }
    }

    /**
     * version 0
     */
    private static void migrateLegacyPrefs() {
        PreferenceUtils.putPreference("business.common.pref",
                "login.user",
                AppPreferences.getInstance().getUserPrefs().getString("login.user", ""));
        PreferenceUtils.putPreference("business.common.pref",
                "user.password",
                AppPreferences.getInstance().getCommonPrefs().getString("user.password", ""));
        PreferenceUtils.putPreference("business.common.pref",
                "user.account",
                AppPreferences.getInstance().getCommonPrefs().getString("user.account", ""));
        for (Map.Entry<String, ?> cookie : AppPreferences.getInstance().getCookiePrefs()
                .getAll()
                .entrySet()) {
            PreferenceUtils.putPreference("business.common.cookie.pref",
                    cookie.getKey(),
                    cookie.getValue());
        }
    }
}
