/*
 * Second step of password retrieval. It reuses the mobile verification screen from its base class
 * with a retrieve-type code, and sends the phone and code the user submits to the server. On
 * success it routes to the reset screen with both values in the path. On an expired or wrong code
 * it shows a toast and clears the input for a retry, and each outcome records an analytics event.
 */
package com.vallenix.android.module.account.activity;

import android.os.Bundle;

import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.module.account.api.PhoneVerificationApi;
import com.vallenix.android.router.annotation.Route;

import unnamed.AccountRetrieveApi.PhoneAccountRetrieveApi;
import unnamed.ApiCallException;
import unnamed.HttpStatusException;
import unnamed.R;
import unnamed.Router;
import unnamed.Statistics2;
import unnamed.UiUtils;

@Route("/account/password/retrieve/verify")
public class PasswordRetrieveVerifyActivity extends AbstractMobileVerifyActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate returns, so any value the base class gives it during its
        // own onCreate is replaced.
        quickVerifyUsed = true;
    }

    @Override
    protected void initData() {
        titleBar.setTitle(getString(R.string.retrieve_password_title));
        titleBar.setRightText(getString(R.string.retrieve_verify_goon));
    }

    @Override
    protected PhoneVerificationApi.Type getVerifyType() {
        return PhoneVerificationApi.Type.RETRIEVE;
    }

    @Override
    protected void submitVerifyCode(final String phone, final String verification) {
        Statistics2.getInstance().onEvent(getBaseContext(), "fb_retrieve_phone_verify_next");
        new PhoneAccountRetrieveApi(phone, verification) {
            protected void handleSuccess(Void data) {
                navigateToReset(phone, verification);
                Statistics2.getInstance().onEvent(getBaseContext(), "fb_retrieve_phone_verify_succ");
            }

            @Override
            protected void onNotFound() {
            }

            @Override
            protected void onTimeout() {
                UiUtils.showToast(R.string.tip_veri_code_outdate);
                resetInput();
            }

            @Override
            protected void onUnauthorized() {
                UiUtils.showToast(R.string.tip_veri_code_error);
                resetInput();
            }

            @Override
            protected boolean onHttpStatusException(HttpStatusException exception) {
                // The failure event is logged only when the base handler reports the status as
                // handled; unhandled statuses pass through here unlogged.
                boolean handled = super.onHttpStatusException(exception);
                if (handled) {
                    Statistics2.getInstance().onEventWithData(getBaseContext(), "fb_retrieve_phone_verify_fail", exception);
                }
                return handled;
            }

            @Override
            protected void onFailed(ApiCallException exception) {
                Statistics2.getInstance().onEventWithData(getBaseContext(), "fb_retrieve_phone_verify_fail", exception);
                // Logs first, then lets the base class report the failure, then clears the input
                // for a new attempt.
                super.onFailed(exception);
                resetInput();
            }

            @Override
            protected Class<? extends FbProgressDialogFragment> getLoadingDialogClass() {
                // Reuses the registration screen's code dialog as the loading indicator while this
                // request runs.
                return RegisterMobileActivity.SendVeriCodeDialog.class;
            }

            @Override
            protected void onSuccess(Void data) {
                handleSuccess(data);
            }
        }.call(getActivity());
    }

    protected void navigateToReset(String phone, String verification) {
        // Phone and code are inserted as given: phone 13800138000 and code 1234 give
        // /account/password/retrieve/reset?phone=13800138000&verification=1234, which the router
        // opens as the next screen.
        String path = String.format("/account/password/retrieve/reset?phone=%s&verification=%s",
                phone, verification);
        Router.getInstance().open(getActivity(), path);
    }
}
