/*
 * Shares to the WeChat timeline through WeChatShareHelper.shareToTimeLine and turns the open-SDK
 * response into ShareListener calls. Availability uses the same install and API-level test as the
 * chat dispatcher.
 */
package unnamed;

import com.vallenix.android.module.share.ShareInfo;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WeChatTimelineDispatcher extends ShareDispatcher {
    public WeChatTimelineDispatcher(ShareInfoProvider shareInfoProvider) {
        super(shareInfoProvider);
    }

    @Override
    protected void doShare(ShareInfo shareInfo, ShareListener shareListener) {
        WeChatShareHelper.shareToTimeLine(shareInfo, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {

            }

            @Override
            public void onResp(BaseResp baseResp) {
                if (baseResp == null) {
                    // With no response object, the listener gets a failure whose message is "null
                    // resp".
                    shareListener.onFailure(shareInfo, new Throwable("null resp"));
                } else {
                    switch (baseResp.errCode) {
                        case BaseResp.ErrCode.ERR_OK:
                            shareListener.onSuccess(shareInfo);
                            break;
                        case BaseResp.ErrCode.ERR_USER_CANCEL:
                            shareListener.onCancel(shareInfo);
                            break;
                        default:
                            // Codes other than OK and user cancel are failures; the Throwable
                            // message is errStr as sent.
                            shareListener.onFailure(shareInfo, new Throwable(baseResp.errStr));
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected boolean isAvailable() {
        IWXAPI api = WeChatShareHelper.createApi();
        // Available only when WeChat is installed and its supported API is at least MIN_SDK_INT;
        // each check builds a new IWXAPI.
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= Build.MIN_SDK_INT;
    }
}
