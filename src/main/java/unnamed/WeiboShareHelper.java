package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.module.share.callbackhost.WeiboShareActivity;

public class WeiboShareHelper {
    private static String appId;
    private static WeiboHandler listener;

    public static void setAppId(String appId) {
        WeiboShareHelper.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }

    public static WeiboHandler takeListener(boolean clear) {
        WeiboHandler listener = WeiboShareHelper.listener;
        if (clear) {
            WeiboShareHelper.listener = null;
        }
        return listener;
    }

    public static void shareToWeibo(Context context, ShareInfo shareInfo, WeiboHandler listener) {
        WeiboShareHelper.listener = listener;
        final Intent intent = new Intent(context, WeiboShareActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(ShareHostActivity.class.getName(), 4);
        intent.putExtra(ShareInfo.class.getName(), shareInfo);
        context.startActivity(intent);
    }
}
