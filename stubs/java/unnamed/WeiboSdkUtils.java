// Stand-in for the Weibo share SDK's install check (share SDK, not served; the app names it
// WeiboSdkUtils in unnamed): Weibo counts as installed only when its package is.
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class WeiboSdkUtils {

    public static boolean isInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
