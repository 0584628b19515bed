/*
 * Receives WeChat SDK callbacks: onCreate and onNewIntent both hand the launching intent to an
 * IWXAPI from WeChatShareHelper, which calls back onReq or onResp. Each of these forwards the
 * event to the handler taken from WeChatShareHelper, if there is one, and finishes, so the
 * activity never shows a layout.
 */
package com.vallenix.android.module.share.callbackhost;

import android.content.Intent;
import android.os.Bundle;

import com.vallenix.android.base.activity.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import unnamed.WeChatShareHelper;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WeChatShareHelper.createApi();
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        IWXAPI api = WeChatShareHelper.createApi();
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        IWXAPIEventHandler handler = WeChatShareHelper.takeEventHandler(false);
        if (handler != null) {
            handler.onReq(baseReq);
        }
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The handler is taken with true here but with false in onReq; what the flag does is up to
        // WeChatShareHelper.
        IWXAPIEventHandler handler = WeChatShareHelper.takeEventHandler(true);
        if (handler != null) {
            handler.onResp(baseResp);
        }
        finish();
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
