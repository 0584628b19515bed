/*
 * Starts QQ and Qzone shares by launching TencentShareActivity with a destination code and the
 * ShareInfo as extras. The QQ app id and one pending IUiListener are static state shared by all
 * callers. Each share stores its listener, and takeListener returns it and can clear it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.module.share.callbackhost.TencentShareActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QqShareHelper {
    private static String appId;
    /**
     * A single slot: each new share replaces the listener from the previous one.
     */
    private static IUiListener listener;

    public static void setAppId(String appId) {
        QqShareHelper.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }

    /**
     * With clear true the slot is emptied, so a later call returns null until another share stores
     * a listener.
     */
    public static IUiListener takeListener(boolean clear) {
        IUiListener listener = QqShareHelper.listener;
        if (clear) {
            QqShareHelper.listener = null;
        }
        return listener;
    }

    public static void shareToQq(Context context, ShareInfo shareInfo, IUiListener listener) {
        startShare(context, shareInfo, 2, listener);
    }

    public static void shareToQzone(Context context, ShareInfo shareInfo, IUiListener listener) {
        startShare(context, shareInfo, 3, listener);
    }

    private static void startShare(Context context, ShareInfo shareInfo, int shareTo, IUiListener listener) {
        QqShareHelper.listener = listener;
        final Intent intent = new Intent(context, TencentShareActivity.class);
        // Starting an activity from a context that isn't an Activity needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The destination code, 2 for QQ or 3 for Qzone, is stored under
        // StoragePermissionActivity's class name; the same codes key ShareHelper's maps.
        intent.putExtra(StoragePermissionActivity.class.getName(), shareTo);
        intent.putExtra(ShareInfo.class.getName(), shareInfo);
        context.startActivity(intent);
    }

    /**
     * Uses the app id stored by setAppId, so setAppId must be called first.
     */
    public static boolean isQqInstalled(Context context) {
        return Tencent.createInstance(getAppId(), context.getApplicationContext())
                .isQQInstalled(context);
    }
}
