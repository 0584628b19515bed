// Stand-in for the old WeChat SDK's WXAPIFactory (libammsdk pay SDK, not served). There is no
// WeChat here, so no payment is ever made: every pay callback it hands on answers UNPAID (a
// PayResp with errCode -2, cancelled by the user). Only a test's own call may set paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || handler == null) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = -2;
                resp.errStr = "unpaid";
                handler.onResp(resp);
                return true;
            }
        };
    }
}
