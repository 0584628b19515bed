/*
 * Receives WeChat SDK callbacks delivered to this activity, both at creation and when a new intent
 * arrives, and turns pay responses into an app-wide broadcast. onCreate builds and registers the
 * IWXAPI and passes the launching intent to it. onNewIntent passes later intents to the same api,
 * so onCreate must already have run. onResp forwards the error code, the message and, for a
 * PayResp, the prepay id under the "pay.weixin" action, then closes the activity; other response
 * types leave it open.
 */
package com.vallenix.android.kyzz.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.vallenix.android.base.activity.BaseActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import unnamed.AppSessionManager;
import unnamed.AppLogger;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	
	private static final String TAG = WXPayEntryActivity.class.getName();
	
    @Override
	protected int getLayoutId() {
		return 2130969373;
	}

	IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLogger.error(TAG, "onCreate");
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent() calls return it rather than the intent that
		// first launched the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		AppLogger.error(TAG, "onReq");
	}

	@Override
	public void onResp(BaseResp resp) {
		AppLogger.debug(TAG, String.format("onResp: type:%s, errCode:%s, errStr:%s", resp.getType(), resp.errCode, resp.errStr));
		// 5: pay-by-WeChat response
		if (5 == resp.getType()) {
			Intent intent = new Intent("pay.weixin");
			intent.putExtra("key.pay.weixin.errcode", resp.errCode);
			intent.putExtra("key.pay.weixin.errmsg", resp.errStr);
			if (resp instanceof PayResp) {
				intent.putExtra("key.pay.weixin.prepayId", ((PayResp) resp).prepayId);
			}
			((AppSessionManager) AppSessionManager.getInstance()).broadcast(intent);
			finish();
		}
	}
}
