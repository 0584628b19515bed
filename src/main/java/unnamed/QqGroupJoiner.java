/*
 * Opens the QQ join-group flow for a group key. The click is logged to UmengStatistics; if no
 * known QQ client package is present a toast is shown, otherwise a Tencent SDK instance is created
 * and asked to join the group. Callers reach it through a lazily created shared instance.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.tauth.Tencent;

public class QqGroupJoiner {
    private static QqGroupJoiner instance;

    /**
     * Double-checked locking creates the one instance on the first call.
     */
    public static QqGroupJoiner getInstance() {
        if (instance == null) {
            synchronized (QqGroupJoiner.class) {
                if (instance == null) {
                    instance = new QqGroupJoiner();
                }
            }
        }
        return instance;
    }

    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    public void joinQqGroup(Activity activity, String groupKey) {
        // The event is recorded before the install check, so attempts without QQ are counted too.
        UmengStatistics.getInstance().onEvent(activity, "fb_lecture_join_qq_group");
        if (!isQqInstalled(activity)) {
            UiUtils.showToast(activity.getString(2131428039));
            return;
        }

        // A new Tencent instance is created on every call, with the activity as context.
        Tencent tencent = Tencent.createInstance(QQ_APP_ID, activity);
        tencent.joinQQGroup(activity, groupKey);
    }

    /**
     * Tries five QQ client package names in turn and returns true at the first one the package
     * manager knows; only when every lookup throws NameNotFoundException is the answer false. With
     * GET_UNINSTALLED_PACKAGES, a package that was removed but kept its data also counts.
     */
    private boolean isQqInstalled(Context context) {
        try {
            context.getPackageManager().getApplicationInfo("com.tencent.mobileqq",
                    PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            try {
                context.getPackageManager().getApplicationInfo("com.tencent.qqlite",
                        PackageManager.GET_UNINSTALLED_PACKAGES);
            } catch (PackageManager.NameNotFoundException e1) {
                try {
                    context.getPackageManager().getApplicationInfo("com.tencent.mobileqqi",
                            PackageManager.GET_UNINSTALLED_PACKAGES);
                } catch (PackageManager.NameNotFoundException e2) {
                    try {
                        context.getPackageManager().getApplicationInfo("com.tencent.minihd.qq",
                                PackageManager.GET_UNINSTALLED_PACKAGES);
                    } catch (PackageManager.NameNotFoundException e3) {
                        try {
                            context.getPackageManager().getApplicationInfo("com.tencent.qq.kddi",
                                    PackageManager.GET_UNINSTALLED_PACKAGES);
                        } catch (PackageManager.NameNotFoundException e4) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }
}
