package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * The new-fans tip beside the discovery avatar. Once the user has opened his moment home from the
 * avatar, the tip stays hidden for the rest of the process, whatever the counts say.
 */
public class DiscoveryTips {
    private static boolean fanTipSeen;

    public static void onAvatarClicked(Activity activity) {
        fanTipSeen = true;
        hideFanTipIfSeen(activity);
    }

    public static void onNotificationCountChanged(Activity activity) {
        hideFanTipIfSeen(activity);
    }

    public static void onPageSelected(int position, Activity activity) {
        hideFanTipIfSeen(activity);
    }

    private static void hideFanTipIfSeen(Activity activity) {
        View fanTip = activity.findViewById(R.id.discovery_fan_tip);
        if (fanTipSeen && fanTip != null) {
            fanTip.setVisibility(View.GONE);
        }
    }
}
