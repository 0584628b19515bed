/*
 * Shares through WeiboShareHelper and maps its three outcomes to the ShareListener. Availability
 * depends on WeiboSdkUtils reporting the Weibo app as installed.
 */
package unnamed;

import com.vallenix.android.module.share.ShareInfo;

public class OtherShareDispatcher extends ShareDispatcher {
    public OtherShareDispatcher(ShareInfoProvider shareInfoProvider) {
        super(shareInfoProvider);
    }

    @Override
    protected void doShare(ShareInfo shareInfo, ShareListener shareListener) {
        // Shares through the Weibo helper. onFailure carries no detail, so the failure Throwable
        // has no message.
        WeiboShareHelper.shareToWeibo(AppRuntime.getInstance().getApplication(), shareInfo, new WeiboCallback() {
            @Override
            public void onSuccess() {
                shareListener.onSuccess(shareInfo);
            }

            @Override
            public void onCancel() {
                shareListener.onCancel(shareInfo);
            }

            @Override
            public void onFailure() {
                shareListener.onFailure(shareInfo, new Throwable());
            }
        });
    }

    @Override
    protected boolean isAvailable() {
        // When this is false, ShareDispatcher.share only calls onStart and doShare never runs.
        return WeiboSdkUtils.isInstalled(AppRuntime.getInstance().getApplication());
    }
}
