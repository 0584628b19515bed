/*
 * Holds share setup for the whole process. One call passes app ids to the QQ, WeChat and Weibo
 * helpers. A static slot stores a ShareListener, and getListener hands it out or a no-op fallback.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.vallenix.android.common.FbAppConfig;
import com.vallenix.android.module.share.ShareInfo;

//分享接口门面，提供对外使用的静态方法
public class ShareFacade {
    private static ShareDispatcher.ShareListener listener;

    public static void shareToPlatforms(String qqAppId, String wxAppId, String weiboAppId, int wxIconRes) {
        // Every occurrence of "tencent" is stripped from the QQ id, so "tencent1001" becomes
        // "1001".
        QqShareHelper.setAppId(qqAppId.replace("tencent", ""));
        // The WeChat helper also gets the app package name, the icon resource and the debug flag
        // from FbAppConfig.
        WeChatShareHelper.configure(AppRuntime.getInstance().getApplication().getPackageName(),
                wxAppId, wxIconRes, FbAppConfig.getInstance().isDebugEnabled());
        WeiboShareHelper.setAppId(weiboAppId);
    }

    public static void setListener(ShareDispatcher.ShareListener listener) {
        // The listener stays until replaced; setting null brings back the no-op fallback.
        ShareFacade.listener = listener;
    }

    @NonNull
    public static ShareDispatcher.ShareListener getListener() {
        // Never null: with no stored listener, each call builds a fresh listener whose methods do
        // nothing.
        return listener != null ? listener : new ShareDispatcher.ShareListener() {
            @Override
            public void onErrorCode(int i, String s) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onInfoReady(ShareInfo shareInfo) {

            }

            @Override
            public void onException(Throwable throwable) {

            }

            @Override
            public void onStartShare(ShareInfo shareInfo) {

            }

            @Override
            public void onSuccess(ShareInfo shareInfo) {

            }

            @Override
            public void onCancel(ShareInfo shareInfo) {

            }

            @Override
            public void onFailure(ShareInfo shareInfo, Throwable throwable) {

            }

        };
    }

}
