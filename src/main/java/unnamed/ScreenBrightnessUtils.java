/*
 * Reads the system brightness setting and sets brightness for one activity's window only, using
 * the 0–255 scale of the system setting.
 */
package unnamed;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

public class ScreenBrightnessUtils {
    public static int getScreenBrightness(Activity activity) {
        int value = 178; // 读取失败时的默认亮度
        try {
            value = Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void setScreenBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams attrs = activity.getWindow()
                .getAttributes();

        // -1 hands the window back to the system brightness; other values are scaled to 0–1, e.g.
        // 128 gives about 0.502.
        if (brightness == -1) {
            attrs.screenBrightness = -1;
        } else {
            attrs.screenBrightness = (float) brightness / 255f;
        }
        activity.getWindow().setAttributes(attrs);
    }
}
