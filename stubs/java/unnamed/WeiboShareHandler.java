// Stand-in for the Weibo share SDK's WbShareHandler (share SDK, not served; the app names it
// WeiboShareHandler in unnamed). There is no Weibo app to take the message, so sending hands the
// host activity a new intent at once (as Weibo's answer would arrive, through onNewIntent), and
// handling that answer reports a failure.
package unnamed;

import android.app.Activity;
import android.content.Intent;

public class WeiboShareHandler {
    private final Activity activity;

    public WeiboShareHandler(Activity activity) {
        this.activity = activity;
    }

    public void register() {
    }

    public void sendMessage(ShareMessage message, boolean clientOnly) {
        activity.startActivity(new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    public void handleIntent(Intent intent, WeiboCallback callback) {
        callback.onFailure();
    }
}
