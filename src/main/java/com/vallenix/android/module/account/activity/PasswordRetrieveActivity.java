/*
 * Starts password recovery from an email address or a mobile number. The confirm tap classifies
 * the input with RegUtils and validates it with FormValidator. It then either asks the server to
 * send a reset mail or sends an encrypted phone token through PhoneVerificationApi. A phone
 * request that succeeds, or fails with a precondition error, moves on to the verify screen with
 * the number in its route. The mail path shows a long toast and closes the activity.
 */
package com.vallenix.android.module.account.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.common.util.RegUtils;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.module.account.api.PhoneVerificationApi;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.ui.RichInputCell;

import unnamed.HttpStatusException;
import unnamed.UserManager2;
import unnamed.AccountRetrieveApi;
import unnamed.UmengStatistics;
import unnamed.ApiCallException;
import unnamed.AppLogger;
import unnamed.R;
import unnamed.Router;
import unnamed.RsaEncryptor;
import unnamed.UiUtils;
import unnamed.FormValidator;

@Route("/account/password/retrieve")
public class PasswordRetrieveActivity extends BaseActivity {
    @BindView(R.id.input_account)
    protected RichInputCell accountInput;
    @BindView(R.id.text_confirm)
    protected View confirmView;

    /**
     * Holds the number of the latest phone request; the API callbacks read it when the reply
     * arrives, not when the request was made.
     */
    private String mobile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_retrieve_password;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String inputAccount = accountInput.getInputText();
                RegUtils.AccountType accountType = RegUtils.getAccountType(inputAccount);

                // A false result ends the tap; an account type that passes but is neither EMAIL
                // nor MOBILE falls through both branches, and nothing is sent.
                if (!FormValidator.checkAccount(getActivity(), accountType, inputAccount)) {
                    return;
                }

                if (accountType == RegUtils.AccountType.EMAIL) {
                    sendResetMail(inputAccount);
                    // Logged when the request starts, before its outcome is known.
                    UmengStatistics.getInstance().onEvent(getBaseContext(), "fb_retrieve_mail");
                } else if (accountType == RegUtils.AccountType.MOBILE) {
                    mobile = inputAccount;
                    try {
                        // The request carries "phone:timestamp", encrypted
                        final String token = mobile + ":" + Long.toString(System.currentTimeMillis());
                        final String encrypted = RsaEncryptor.encrypt(token);
                        requestPhoneVerification(encrypted);
                    } catch (Exception e) {
                        AppLogger.error(getActivity(), e);
                    }
                    UmengStatistics.getInstance().onEvent(getBaseContext(), "fb_retrieve_pwd_phone");
                }
            }
        });
    }


    private void requestPhoneVerification(String encrypted) {
        new PhoneVerificationApi(encrypted, PhoneVerificationApi.Type.RETRIEVE) {
            @Override
            protected void onSuccess(String phone) {
                super.onSuccess(phone);
                // The number is saved as the current account only once the server accepts the
                // request.
                UserManager2.getInstance().setAccount(mobile);
                UmengStatistics.getInstance().onEvent(getBaseContext(), "fb_retrieve_phone_sendVerifyCode_succ");
                navigateToVerify(mobile);

            }

            @Override
            protected void onPreconditionFailed() {
                // A precondition failure reaches the same verify route as success, but saves no
                // account and logs no success event.
                navigateToVerifyAfterFailure(mobile);
            }

            // Conflict replies are ignored here, with no toast and no navigation.
            @Override
            protected void onConflict() {}

            @Override
            protected void onNotFound() {
                UiUtils.showToast(R.string.tip_account_not_exist);
            }


            @Override
            protected boolean onHttpStatusException(HttpStatusException e) {
                // The failure event is logged only when the base handler reports the status as
                // handled, and that result is returned unchanged.
                boolean ret = super.onHttpStatusException(e);
                if (ret) {
                    UmengStatistics.getInstance().onEventWithData(getBaseContext(), "fb_retrieve_phone_sendVerifyCode_fail", e);
                }
                return ret;
            }

            @Override
            protected void onFailed(ApiCallException bundle) {
                // Logged before the base failure handling runs.
                UmengStatistics.getInstance().onEventWithData(getBaseContext(), "fb_retrieve_phone_sendVerifyCode_fail",bundle);
                super.onFailed(bundle);
            }

            @Override
            protected Class<? extends FbProgressDialogFragment> getLoadingDialogClass() {
                // Reuses the send-code dialog defined on RegisterMobileActivity.
                return RegisterMobileActivity.SendVeriCodeDialog.class;
            }
        }.call(getActivity());
    }

    private void sendResetMail(final String inputAccount) {
        new AccountRetrieveApi.EmailAccountRetrieveApi(inputAccount) {
            @Override
            protected void onSuccess(Void data) {
                UmengStatistics.getInstance().onEvent(getBaseContext(), "fb_retrieve_mail_succ");
                showEmailSentTip(inputAccount);
                // Finishing right after the toast returns the user to the previous screen while
                // the long toast is still displayed.
                finish();
            }

            @Override
            protected Class<? extends FbProgressDialogFragment> getLoadingDialogClass() {
                return RetrievePasswordDialog.class;
            }

            @Override
            protected void onNotFound() {
                UiUtils.showToast(getActivity(), R.string.tip_account_not_exist);
            }
        }.call(getActivity());
    }

    protected void navigateToVerify(String mobile) {
        // The number is appended to the query as given, e.g. 12345678901 gives
        // verify?phone=12345678901.
        Router.getInstance().navigate(getActivity(),
                "/account/password/retrieve/verify?phone=" + mobile);
    }

    protected void navigateToVerifyAfterFailure(String mobile) {
        Router.getInstance().navigate(getActivity(),
                "/account/password/retrieve/verify?phone=" + mobile);
    }

    protected void showEmailSentTip(String inputAccount) {
        UiUtils.showToast(getString(R.string.retrieve_password_email_success_tip, inputAccount),
                Toast.LENGTH_LONG);
    }

    /**
     * Keeps the base class's loading message.
     */
    public static class RetrievePasswordDialog extends ProgressDialogFragment {}
}
