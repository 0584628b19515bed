/*
 * On Android 6.0 and above, sets the status bar to the default background color, passing 136 for
 * the light variant and 0 for the reset as the third argument to StatusBarColorUtils. Older
 * versions are left alone.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;

public class StatusBarUtils {

    public static void setStatusBarLight(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarColorUtils.setColor(activity,
                    activity.getResources().getColor(R.color.fb_bg_default),
                    136);
        }
    }

    public static void resetStatusBarColor(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarColorUtils.setColor(activity,
                    activity.getResources().getColor(R.color.fb_bg_default), 0);
        }
    }

}
