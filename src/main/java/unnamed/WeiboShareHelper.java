/*
 * Starts a Weibo share by launching WeiboShareActivity with destination code 4 and the ShareInfo
 * as extras. The app id and one pending WeiboCallback are static state; each share replaces the
 * stored callback, and takeListener returns it and can clear it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.module.share.callbackhost.WeiboShareActivity;

public class WeiboShareHelper {
    private static String appId;
    private static WeiboCallback listener;

    public static void setAppId(String appId) {
        WeiboShareHelper.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }

    /**
     * With clear true the slot is emptied, so later calls return null until another share stores a
     * callback.
     */
    public static WeiboCallback takeListener(boolean clear) {
        WeiboCallback listener = WeiboShareHelper.listener;
        if (clear) {
            WeiboShareHelper.listener = null;
        }
        return listener;
    }

    public static void shareToWeibo(Context context, ShareInfo shareInfo, WeiboCallback listener) {
        WeiboShareHelper.listener = listener;
        final Intent intent = new Intent(context, WeiboShareActivity.class);
        // Starting an activity from a context that isn't an Activity needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Code 4 is the Weibo id in ShareHelper's maps; it goes under the same extra key that
        // QqShareHelper uses.
        intent.putExtra(StoragePermissionActivity.class.getName(), 4);
        intent.putExtra(ShareInfo.class.getName(), shareInfo);
        context.startActivity(intent);
    }
}
