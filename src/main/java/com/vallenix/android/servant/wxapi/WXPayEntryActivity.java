/*
 * Receives WeChat SDK callbacks for payment results and relays them to the rest of the app.
 * onCreate creates and registers the IWXAPI and passes the launching intent to it. onNewIntent
 * does the same for later intents, so the SDK calls back onReq or onResp on this activity. onResp
 * turns a pay response into a "pay.weixin" intent that carries the error code, the message and,
 * when present, the prepay id, passes it to AppSessionManager's broadcast, and then finishes.
 */
package com.vallenix.android.servant.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.servant.R;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import unnamed.AppLogger;
import unnamed.AppSessionManager;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private static final String TAG = WXPayEntryActivity.class.getName();

    /**
     * Set in onCreate. onNewIntent uses it without a null check, relying on the Activity lifecycle
     * running onCreate first.
     */
    IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.error(TAG, "onCreate");
        // createWXAPI and registerApp are given the same app id literal.
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", true);
        api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        api.handleIntent(getIntent(), this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that first
        // launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wxpay_entry;
    }

    @Override
    public void onReq(BaseReq req) {
        AppLogger.error(TAG, "onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        AppLogger.debug(TAG, String.format("onResp: type:%s, errCode:%s, errStr:%s", resp.getType(), resp.errCode, resp.errStr));
        // Only pay-type responses are relayed. For any other type, nothing is broadcast and the
        // activity stays open.
        if (ConstantsAPI.COMMAND_PAY_BY_WX == resp.getType()) {
            Intent intent = new Intent("pay.weixin");
            intent.putExtra("key.pay.weixin.errcode", resp.errCode);
            intent.putExtra("key.pay.weixin.errmsg", resp.errStr);
            // prepayId exists only on PayResp, so for other BaseResp subclasses the intent goes
            // out without that extra.
            if (resp instanceof PayResp) {
                intent.putExtra("key.pay.weixin.prepayId", ((PayResp) resp).prepayId);
            }
            ((AppSessionManager) AppSessionManager.getInstance()).broadcast(intent);
            // Finishing after the broadcast closes this entry screen once the result has been
            // handed on.
            finish();
        }
    }
}
