package com.tencent.mm.sdk.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The old WeChat pay SDK stand-in answers every pay callback unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXAPIFactoryUnpaidTest {

    @Test
    public void payCallbackAnswersUnpaid() {
        IWXAPI api = WXAPIFactory.createWXAPI(RuntimeEnvironment.getApplication(), "app", true);
        assertTrue(api.registerApp("app"));
        final List<BaseResp> responses = new ArrayList<>();
        api.handleIntent(new Intent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
            }

            @Override
            public void onResp(BaseResp resp) {
                responses.add(resp);
            }
        });
        assertEquals(1, responses.size());
        assertEquals(ConstantsAPI.COMMAND_PAY_BY_WX, responses.get(0).getType());
        assertEquals(-2, responses.get(0).errCode);
    }
}
