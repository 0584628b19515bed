/*
 * Shares by handing the work to a separate activity instead of calling a platform SDK here.
 * doShare parks the listener in the static callback and starts VallenixShareActivity with the
 * ShareInfo as an extra, so the listener is read from there later.
 */
package unnamed;

import android.app.Application;
import android.content.Intent;

import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.module.share.callbackhost.VallenixShareActivity;

public class ActivityShareDispatcher extends ShareDispatcher {
    /**
     * Static so VallenixShareActivity can reach the listener. Each share overwrites the previous one.
     */
    public static ShareListener callback;

    public ActivityShareDispatcher(ShareInfoProvider shareInfoProvider) {
        super(shareInfoProvider);
    }

    @Override
    protected void doShare(ShareInfo shareInfo, ShareListener shareListener) {
        callback = shareListener;
        Application ctx = AppRuntime.getInstance().getApplication();
        Intent intent = new Intent(ctx, VallenixShareActivity.class);
        // The extra key is the ShareInfo class name, so the receiving activity must read it under
        // that same key.
        intent.putExtra(ShareInfo.class.getName(), shareInfo);
        // Needed because the activity is started from the Application context, not from an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    @Override
    protected boolean isAvailable() {
        // No install check, so ShareDispatcher.share always goes on to load and share.
        return true;
    }
}
