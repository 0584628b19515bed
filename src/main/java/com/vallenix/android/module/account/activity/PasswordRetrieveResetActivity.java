/*
 * Final step of phone password recovery. The number and verification code arrive as route
 * parameters and prefill their inputs, and the user enters a new password twice. Text watchers
 * keep the finish button enabled only while all four inputs are non-empty. They keep the send-code
 * button enabled only for an 11-character number when no countdown runs. A send goes through
 * PhoneVerificationApi and starts a 60-second countdown tracked by codeSending and countDownTimer.
 * Finish encrypts the password, submits it with PhonePasswordApi and returns to login on success.
 */
package com.vallenix.android.module.account.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.module.account.api.PhoneVerificationApi;
import com.vallenix.android.module.account.ui.LoginInputCell;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.ui.RichInputCell;

import unnamed.HttpStatusException;
import unnamed.UserManager2;
import unnamed.UmengStatistics;
import unnamed.ApiCallException;
import unnamed.AppLogger;
import unnamed.PhonePasswordApi;
import unnamed.R;
import unnamed.Router;
import unnamed.RsaEncryptor;
import unnamed.StringUtils2;
import unnamed.UiUtils;
import unnamed.FormValidator;

@Route("/account/password/retrieve/reset")
public class PasswordRetrieveResetActivity extends BaseActivity {
    @BindView(R.id.input_mobile)
    protected LoginInputCell mobileInput;
    @BindView(R.id.input_verify_code)
    protected LoginInputCell verifyCodeInput;
    @BindView(R.id.input_password)
    protected RichInputCell passwordInput;
    @BindView(R.id.input_password_confirm)
    protected RichInputCell passwordConfirmInput;

    @BindView(R.id.verify_code_btn)
    protected TextView verifyCodeBtn;
    @BindView(R.id.text_finish)
    protected View finishView;

    // handed on by the verify step
    @RequestParam
    protected String phone;
    @RequestParam
    protected String verification;

    /**
     * The running countdown, kept so that a new countdown can cancel it and onDestroy can stop it.
     */
    private CountDownTimer countDownTimer;

    /**
     * True from countdown start until onFinish; while it is true the number watcher leaves the
     * button alone, so the countdown text is not overwritten.
     */
    private boolean codeSending = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UmengStatistics.getInstance().onEvent(getActivity(), "fb_retrieve_modify_password");

        initListeners();
        // Runs after initListeners so the prefilled text fires the watchers; e.g. an 11-character
        // phone enables the send button, while finish stays off until both password fields hold
        // text.
        mobileInput.getInputView().setText(phone);
        verifyCodeInput.getInputView().setText(verification);
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            // Cancelling stops further onTick and onFinish calls, so none of them touches the
            // button of a destroyed activity.
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    private void initListeners() {
        mobileInput.getInputView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!codeSending) {
                    // Exactly 11 characters enable the button; 10 or 12 leave it disabled with the
                    // default label.
                    setVerifyButton(s.toString().length() == 11, getResources().getString(R.string.register_get_message_verify_code));
                }
                updateFinishButton();
            }
        });

        verifyCodeInput.getInputView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateFinishButton();
            }
        });

        passwordInput.getInputView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateFinishButton();
            }
        });

        passwordConfirmInput.getInputView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateFinishButton();
            }
        });

        // Sends whatever the number field holds; the button's enabled and clickable state is the
        // only length check before this.
        verifyCodeBtn.setOnClickListener((v) -> {
            sendVerifyCode(mobileInput.getInputText());
            UmengStatistics.getInstance().onEvent(getBaseContext(), "fb_retrieve_pwd_phone");
        });

        // Starts with the button disabled; setting the prefilled number afterwards may enable it
        // through the watcher.
        setVerifyButton(false, getResources().getString(R.string.register_get_message_verify_code));

        finishView.setOnClickListener(v -> submitReset());
        // Disabled until updateFinishButton sees all four fields filled.
        finishView.setEnabled(false);
    }

    private void setVerifyButton(boolean enabled, String text) {
        // Always asks for the active look, but with enabled false only the text and enabled state
        // change, and the previous colors stay.
        updateVerifyButton(enabled, true, text);
    }

    private void updateVerifyButton(boolean enabled, boolean isActive, String text) {
        verifyCodeBtn.setText(text);
        verifyCodeBtn.setEnabled(enabled);
        // Colors and clickability change only when enabled; the enabled-but-inactive state used
        // during the countdown looks gray and ignores clicks.
        if (enabled) {
            if (isActive) {
                verifyCodeBtn.setTextColor(getResources().getColor(R.color.white_default));
                verifyCodeBtn.setBackgroundResource(R.drawable.btn_round_blue_trigger);
            } else {
                verifyCodeBtn.setTextColor(getResources().getColor(R.color.text_gray));
                verifyCodeBtn.setBackgroundResource(R.drawable.btn_round_gray_dark);
            }
            verifyCodeBtn.setClickable(isActive);
        }
    }

    private void updateFinishButton() {
        // Checks only for emptiness; the password rules are applied in submitReset.
        if (StringUtils2.isEmpty(mobileInput.getInputText())
                || StringUtils2.isEmpty(verifyCodeInput.getInputText())
                || StringUtils2.isEmpty(passwordInput.getInputText())
                || StringUtils2.isEmpty(passwordConfirmInput.getInputText())) {
            finishView.setEnabled(false);
        } else {
            finishView.setEnabled(true);
        }
    }

    private void sendVerifyCode(final String mobile) {
        String token = null;
        try {
            token = RsaEncryptor.encrypt(mobile + ":" + Long.toString(System.currentTimeMillis()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        new PhoneVerificationApi(token, PhoneVerificationApi.Type.RETRIEVE) {
            @Override
            protected void onSuccess(String data) {
                super.onSuccess(data);
                // The number is saved as the current account only after the server accepts the
                // send.
                UserManager2.getInstance().setAccount(mobile);
                startCountDown();
                UmengStatistics.getInstance().onEvent(getBaseContext(), "fb_retrieve_phone_sendVerifyCode_succ");
            }

            // Unlike the first recovery screen, precondition and conflict replies are ignored
            // here, so no countdown starts and the button stays as it was.
            @Override
            protected void onPreconditionFailed() {}

            @Override
            protected void onConflict() {}

            @Override
            protected void onNotFound() {
                UiUtils.showToast(R.string.tip_account_not_exist);
            }

            @Override
            protected boolean onHttpStatusException(HttpStatusException e) {
                boolean ret = super.onHttpStatusException(e);
                if (ret) {
                    // The failure event is logged only when the base handler reports the status as
                    // handled.
                    UmengStatistics.getInstance().onEventWithData(getBaseContext(), "fb_retrieve_phone_sendVerifyCode_fail", e);
                }
                return ret;
            }

            @Override
            protected void onFailed(ApiCallException bundle) {
                UmengStatistics.getInstance().onEventWithData(getBaseContext(), "fb_retrieve_phone_sendVerifyCode_fail",bundle);
                super.onFailed(bundle);
            }

            @Override
            protected Class<? extends FbProgressDialogFragment> getLoadingDialogClass() {
                // Uses the plain progress dialog with its default message.
                return ProgressDialogFragment.class;
            }
        }.call(getActivity());
    }

    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Shown at once, before the first tick, as enabled but inactive, so the button is gray and
        // not clickable.
        updateVerifyButton(true, false, String.format("验证码（%s）", 60));
        // One extra second so that the first tick still shows 60
        countDownTimer = new CountDownTimer(61000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division, then minus one: 61000 ms left gives 60, 30500 gives 29, and
                // 1000 gives 0.
                updateVerifyButton(true, false, String.format("验证码（%s）", millisUntilFinished / 1000 - 1));
            }

            @Override
            public void onFinish() {
                codeSending = false;
                // At the end the button returns to the active look with the default label, ready
                // for another send.
                setVerifyButton(true, getResources().getString(R.string.register_get_message_verify_code));
            }
        }.start();
        // Set after start, so the number watcher stops touching the button for the length of the
        // countdown.
        codeSending = true;
    }

    private void clearVerifyCode() {
        // Clearing the code fires its watcher, which disables finish until a new code is typed.
        verifyCodeInput.getInputView().setText(null);
    }

    private void submitReset() {
        UmengStatistics.getInstance().onEvent(getBaseContext(), "fb_retrieve_submit_modify_password");
        final String password = passwordInput.getInputText();
        final String passwordConfirm = passwordConfirmInput.getInputText();

        final String mobile = mobileInput.getInputText();
        final String veriCode = verifyCodeInput.getInputText();
        // A false result ends the submit; the number and code go out as typed, and only the
        // password is encrypted.
        if (!FormValidator.checkPassword(getActivity(), password, passwordConfirm)) {
            return;
        }

        String encrypted;
        try {
            // If encryption throws, the error is logged and no request is sent.
            encrypted = RsaEncryptor.encrypt(password);
        } catch (Exception e) {
            AppLogger.error(this, e);
            return;
        }

        new PhonePasswordApi(mobile, encrypted, veriCode) {
            @Override
            protected void onSuccess(Void data) {
                super.onSuccess(data);
                UiUtils.showToast(getActivity(), R.string.tip_reset_password_success);
                UmengStatistics.getInstance().onEvent(getBaseContext(), "retrieve_pwd_phone_reset_succ");
                // Plain navigation, without the task-clearing flags used after an in-app password
                // change.
                Router.getInstance().navigate(getActivity(), "/login");
                finish();
            }

            @Override
            protected void onNotAcceptable() {
                // A not-acceptable reply shows the edit_password_simple_tip string and leaves all
                // inputs as they are.
                UiUtils.showToast(getResources().getString(R.string.edit_password_simple_tip));
            }

            @Override
            protected void onTimeout() {
                // Both an expired code here and a wrong code below clear the code field, so a
                // fresh code must be entered.
                UiUtils.showToast(R.string.tip_veri_code_outdate);
                clearVerifyCode();
            }

            @Override
            protected void onUnauthorized() {
                UiUtils.showToast(R.string.tip_veri_code_error);
                clearVerifyCode();
            }

            @Override
            public boolean onHttpStatusException(HttpStatusException e) {
                boolean ret = super.onHttpStatusException(e);
                if (ret) {
                    UmengStatistics.getInstance().onEventWithData(getBaseContext(), "retrieve_pwd_phone_reset_fail", e);
                }
                return ret;
            }

            @Override
            protected void onFailed(ApiCallException bundle) {
                // Here the base handling runs before the failure event is logged.
                super.onFailed(bundle);
                UmengStatistics.getInstance().onEventWithData(getBaseContext(), "retrieve_pwd_phone_reset_fail",bundle);
            }

            @Override
            protected Class<? extends FbProgressDialogFragment> getLoadingDialogClass() {
                return ResettingPasswordDialog.class;
            }
        }.call(getActivity());
    }

    /**
     * Keeps the base class's loading message while the reset request runs.
     */
    public static class ResettingPasswordDialog extends ProgressDialogFragment {}
}
