/*
 * Keeps app settings and device values in named SharedPreferences files. Typed getters and setters
 * pass a file name, a key and a default to PreferenceUtils. The raw getXxxPrefs accessors open the
 * same files through the application returned by AppRuntime. A single lazily created instance is
 * shared by all callers. ServerTime's ExpiringCache writes its JSON through getMemCachePrefs, and
 * DeviceInfo stores the MAC address and device id here.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.vallenix.android.common.ubb.UbbSelectorPair;
import com.vallenix.android.theme.ThemePlugin;

@Deprecated
public class AppPreferences extends RuntimeBase {

    private static AppPreferences instance;

    /**
     * Double-checked creation: the unsynchronized null check skips locking once the instance
     * exists, and the second check inside the lock stops two racing threads from each building
     * one.
     */
    public static AppPreferences getInstance() {
        if (instance == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {
                    instance = new AppPreferences();
                }
            }
        }
        return instance;
    }

    @Deprecated
    public SharedPreferences getUserPrefs() {
        // Same file that the typed accessors below address as "preference.user".
        return getApplication().getSharedPreferences("preference.user", Context.MODE_PRIVATE);
    }

    @Deprecated
    public SharedPreferences getCommonPrefs() {
        // Same file that the typed accessors below address as "preference.common", so values
        // written either way share one store.
        return getApplication().getSharedPreferences("preference.common", Context.MODE_PRIVATE);
    }

    @Deprecated
    public SharedPreferences getCookiePrefs() {
        return getApplication().getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE);
    }

    @Deprecated
    protected SharedPreferences getUserInfoPrefs() {
        return getApplication().getSharedPreferences("preference.user.info", Context.MODE_PRIVATE);
    }

    @Deprecated
    protected SharedPreferences getSettingPrefs() {
        return getApplication().getSharedPreferences("preference.setting", Context.MODE_PRIVATE);
    }

    @Deprecated
    protected SharedPreferences getMemCachePrefs() {
        return getApplication().getSharedPreferences("mem.cache.persistence", Context.MODE_PRIVATE);
    }

    /**
     * Returns 400 until a width has been stored.
     */
    public int getScreenWidth() {
        return PreferenceUtils.getPreference("preference.common", "screen.width", 400);
    }

    public void setScreenWidth(int screenWidth) {
        PreferenceUtils.putPreference("preference.common", "screen.width", screenWidth);
    }

    public int getScreenHeight() {
        // Returns 600 until a height has been stored.
        return PreferenceUtils.getPreference("preference.common", "screen.height", 600);
    }

    public void setScreenHeight(int screenHeight) {
        PreferenceUtils.putPreference("preference.common", "screen.height", screenHeight);
    }

    /**
     * Images are decoded to at most the longer side of the screen.
     */
    public int getMaxImageSize() {
        // With the unset defaults this is max(400, 600) = 600; a stored 1080 x 1920 screen gives
        // 1920.
        return Math.max(getScreenWidth(), getScreenHeight());
    }

    public int getStatusBarHeight() {
        return PreferenceUtils.getPreference("preference.common", "status.bar.height", 75);
    }

    public void setStatusBarHeight(int statusBarHeight) {
        PreferenceUtils.putPreference("preference.common", "status.bar.height", statusBarHeight);
    }

    /**
     * Stores the enum constant's name() in the user file rather than the common one, so reading it
     * back needs THEME.valueOf on the same key.
     */
    public void setTheme(ThemePlugin.THEME theme) {
        PreferenceUtils.putPreference("preference.user", "window.theme", theme.name());
    }

    public void setFontSize(int fontSize) {
        PreferenceUtils.putPreference("preference.common", "font.size", fontSize);
    }

    public int getFontSize() {
        // 0 is the value returned when no font size has been stored.
        return PreferenceUtils.getPreference("preference.common", "font.size", 0);
    }

    public long getTimeDelta() {
        // Stored as a long with default 0; ServerTime treats 0 as "not known yet" and keeps
        // re-reading it.
        return PreferenceUtils.getPreference("preference.common", "time.delta", 0L);
    }

    public void setTimeDelta(long timeDelta) {
        PreferenceUtils.putPreference("preference.common", "time.delta", timeDelta);
    }

    public String getMacAddress() {
        // Returns an empty string when nothing is stored.
        return PreferenceUtils.getPreference("preference.common", "mac.address", "");
    }

    public void setMacAddress(String address) {
        PreferenceUtils.putPreference("preference.common", "mac.address", address);
    }

    public String getDeviceId() {
        return PreferenceUtils.getPreference("preference.common", "device.id", "");
    }

    public void setDeviceId(String deviceId) {
        PreferenceUtils.putPreference("preference.common", "device.id", deviceId);
    }

    public void setLastHighlightColor(int colorValue) {
        PreferenceUtils.putPreference("preference.common", "last.time.highlight.color", colorValue);
    }

    public int getLastHighlightColor() {
        // The default is the int value of the BLUE highlight colour, so a first-time user gets
        // blue.
        return PreferenceUtils.getPreference("preference.common", "last.time.highlight.color", UbbSelectorPair.HighlightColor.BLUE.value());
    }

    public void setCancelUpdateVersion(String cancelUpdateVersion) {
        PreferenceUtils.putPreference("preference.common", "cancel.update.client.version", cancelUpdateVersion);
    }

    public String getCancelUpdateVersion() {
        // Empty string means no version has been declined.
        return PreferenceUtils.getPreference("preference.common", "cancel.update.client.version", "");
    }

    @Override
    protected Application getApplication() {
        return AppRuntime.getInstance().getApplication();
    }
}
