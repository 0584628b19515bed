/*
 * Shares to a QQ chat through QqShareHelper and turns the IUiListener outcomes into ShareListener
 * calls. It counts as available when QQ is installed.
 */
package unnamed;

import com.vallenix.android.module.share.ShareInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QqShareDispatcher extends ShareDispatcher {

    public QqShareDispatcher(ShareInfoProvider shareInfoProvider) {
        super(shareInfoProvider);
    }

    @Override
    protected void doShare(ShareInfo shareInfo, ShareListener shareListener) {
        QqShareHelper.shareToQq(AppRuntime.getInstance().getApplication(), shareInfo, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                // Whatever object QQ returns is dropped; the listener gets only the original
                // ShareInfo.
                shareListener.onSuccess(shareInfo);
            }

            @Override
            public void onError(UiError uiError) {
                // The failure Throwable carries the text from uiError.errorMessage.
                shareListener.onFailure(shareInfo, new Throwable(uiError.errorMessage));
            }

            @Override
            public void onCancel() {
                shareListener.onCancel(shareInfo);
            }
        });
    }

    @Override
    protected boolean isAvailable() {
        // When false, share() only calls onStart.
        return QqShareHelper.isQqInstalled(AppRuntime.getInstance().getApplication());
    }
}
