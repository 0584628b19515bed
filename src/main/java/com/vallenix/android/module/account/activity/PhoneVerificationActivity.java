/*
 * Screen that confirms a phone number with a verification code. It runs in one of two modes,
 * chosen by the routed from value: checking the current number before a change, or confirming a
 * new number. onCreate checks both routed values, then initViews sets the texts for the mode,
 * starts a 60-second resend countdown and wires the finish button. Code requests go through
 * requestVerifyCode, which signs and encrypts the number, and then through sendVerifyCode. The
 * entered code goes to checkVerifyCode, which either opens the change-number screen or calls
 * bindNewPhone. Each network call shows the shared progress dialog and hides it in its own
 * onFinish callback, and countDownTimer is shared by the countdown, the resend path and onDestroy.
 */
package com.vallenix.android.module.account.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.module.account.api.PhoneVerificationApi;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import unnamed.ApiCallException;
import unnamed.PhoneVerificationCheckApi;
import unnamed.PhoneVerificationSubmitApi;
import unnamed.AppLogger;
import unnamed.R;
import unnamed.RsaEncryptor;
import unnamed.Router;
import unnamed.Statistics2;
import unnamed.UiUtils;
import unnamed.UserManager2;

@Route("/account/phone/verification")
public class PhoneVerificationActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.verify_tip)
    TextView verifyTipView;
    @BindView(R.id.new_phone_number)
    TextView phoneNumberView;
    @BindView(R.id.verify_code)
    EditText verifyCodeView;
    @BindView(R.id.action_btn)
    TextView actionView;
    @BindView(R.id.btn_finish)
    Button finishBtn;
    @BindView(R.id.phone_unavailable_tip)
    TextView phoneUnavailableTipView;

    /**
     * Selects the mode: "page.account" verifies the current number and "page.phonenumber" confirms
     * a new one. Any other value leaves the mode texts unset and makes both the resend click and a
     * successful check do nothing.
     */
    @RequestParam
    String from;
    /**
     * The number shown on screen; it is encrypted for code requests and sent as is to the check
     * and bind calls.
     */
    @RequestParam
    String phone;

    /**
     * The one timer for the resend countdown; startCountdown replaces it each time it runs, and
     * onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both routed values are dereferenced later (from.equals, phone in the payload), so a call
        // missing either one gets a toast and the screen closes without building its views.
        if (!hasRequiredParams()) {
            UiUtils.showToast(getString(R.string.illegal_call));
            finish();
        } else {
            initViews();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops any further onTick or onFinish callback from touching views after the
        // screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    private boolean hasRequiredParams() {
        return from != null && phone != null;
    }

    private void initViews() {
        phoneNumberView.setText(phone);
        // Keeps the finish button enabled only while the code field has text. For example, typing
        // one digit enables it, and clearing the field after a rejected code disables it again.
        verifyCodeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    finishBtn.setEnabled(false);
                } else {
                    finishBtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // In the account mode a RETRIEVE code is requested as soon as the screen opens; the
        // new-number mode sends no request here.
        if (from.equals("page.account")) {
            titleBar.setTitle(getString(R.string.user_center_verify_curr_phone_number));
            verifyTipView.setText(getString(R.string.user_center_input_verify_code_for_phone_number_below));
            finishBtn.setText(getString(R.string.next));
            phoneUnavailableTipView.setVisibility(View.VISIBLE);
            requestVerifyCode(PhoneVerificationApi.Type.RETRIEVE);
        } else if (from.equals("page.phonenumber")) {
            titleBar.setTitle(getString(R.string.user_center_fill_in_verify_code));
            verifyTipView.setText(getString(R.string.user_center_verify_code_to_new_phone_number));
            finishBtn.setText(getString(R.string.finish));
            phoneUnavailableTipView.setVisibility(View.GONE);
        }
        // The countdown starts in both modes, and the action view only gets its resend click
        // listener when the countdown finishes.
        startCountdown();
        // Disabled up front because the code field starts empty and the watcher only reacts to
        // later edits.
        finishBtn.setEnabled(false);
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Statistics2.getInstance().onEvent(getBaseContext(), "fb_my_confirm_phone_verify_next");
                String verifyCode = verifyCodeView.getEditableText().toString();
                // Guard for an empty code; the watcher normally keeps the button disabled in that
                // case.
                if (verifyCode.length() == 0) {
                    UiUtils.showToast("请填写验证码");
                } else {
                    // Checks the code against the routed phone value, not against text read from
                    // the screen.
                    checkVerifyCode(phone, verifyCode);
                }
            }
        });
    }


    /**
     * Gray countdown look used while the resend action is waiting; the label starts at the full 60
     * before the first tick.
     */
    private void showCountdownStyle() {
        actionView.setText("验证码(60)");
        actionView.setTextColor(getResources().getColor(R.color.text_gray));
        actionView.setBackgroundResource(R.drawable.btn_round_gray_dark);
    }

    private void showResendStyle() {
        actionView.setText("重发验证码");
        actionView.setTextColor(getResources().getColor(R.color.white_default));
        actionView.setBackgroundResource(R.drawable.btn_round_blue);
    }

    private void startCountdown() {
        showCountdownStyle();
        // Runs 60000 ms in 1000 ms steps; onTick shows whole seconds left by integer division,
        // e.g. 42700 ms shows 42.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long ms) {
                actionView.setText("验证码(" + ms / 1000 + ")");
            }

            @Override
            public void onFinish() {
                // Only after the countdown ends does the action view get a click listener. It
                // requests a RETRIEVE code in the account mode or a REGISTER code in the
                // new-number mode.
                showResendStyle();
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (from.equals("page.account")) {
                            //在账户里更换手机页面验证旧手机号码
                            requestVerifyCode(PhoneVerificationApi.Type.RETRIEVE);
                        } else if (from.equals("page.phonenumber")) {
                            //填写新手机号码的验证码
                            requestVerifyCode(PhoneVerificationApi.Type.REGISTER);
                        }
                    }
                });
            }
        }.start();
    }

    private void requestVerifyCode(PhoneVerificationApi.Type type) {
        try {
            // The number is joined with the current time in milliseconds as "phone:millis" before
            // RSA encryption, so each request encrypts a different plaintext.
            String signPhone = phone + ":" + Long.toString(System.currentTimeMillis());
            String encryptedPhone = RsaEncryptor.encrypt(signPhone);
            sendVerifyCode(encryptedPhone, type);
        } catch (Exception e) {
            // If encryption throws, the error is only logged: no request is sent and no progress
            // dialog has been shown yet.
            AppLogger.error(getActivity(), e);
        }
    }

    private void sendVerifyCode(String encrypted, PhoneVerificationApi.Type type) {
        // Shown before the call and hidden in this request's onFinish callback.
        mContextDelegate.showDialog(ProgressDialogFragment.class);
        new PhoneVerificationApi(encrypted, type) {
            @Override
            protected void onSuccess(String s) {
                super.onSuccess(s);
                UiUtils.showToast("验证码已发送");
                // A successful send restarts the 60-second countdown with a new timer.
                startCountdown();
            }

            @Override
            protected void onPreconditionFailed() {
                // A failed precondition is shown to the user as requesting codes too often.
                UiUtils.showToast(R.string.tip_mobile_verify_code_too_frequently);
            }

            @Override
            protected void onConflict() {
                UiUtils.showToast(R.string.tip_mobile_conflict);
            }

            @Override
            protected void onNotFound() {
                UiUtils.showToast(R.string.tip_account_not_exist);
            }

            @Override
            protected void onFailed(ApiCallException e) {
                super.onFailed(e);
                UiUtils.showToast(getString(R.string.load_data_fail));
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                mContextDelegate.dismissDialog(ProgressDialogFragment.class);
            }
        }.call(getActivity());
    }

    private void checkVerifyCode(final String phone, final String verifyCode) {
        mContextDelegate.showDialog(ProgressDialogFragment.class);
        new PhoneVerificationCheckApi(phone, verifyCode) {
            @Override
            protected void onSuccess(Object aVoid) {
                super.onSuccess(aVoid);
                // The new-number mode binds the number right away with the same code; the account
                // mode moves on to the change-number screen.
                if (from.equals("page.phonenumber")) {
                    //绑定新手机号码
                    bindNewPhone(phone, verifyCode);
                } else if (from.equals("page.account")) {
                    //在账户里更换手机页面验证旧手机号码
                    navigateToChangePhone();
                }
            }

            @Override
            protected void onFailed(ApiCallException e) {
                super.onFailed(e);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                mContextDelegate.dismissDialog(ProgressDialogFragment.class);
            }

            @Override
            protected void onTimeout() {
                UiUtils.showToast(R.string.tip_veri_code_outdate);
                // Clearing the field also disables the finish button through the text watcher, so
                // the user has to enter a new code.
                verifyCodeView.setText("");
            }

            @Override
            protected void onUnauthorized() {
                UiUtils.showToast(R.string.tip_veri_code_error);
                verifyCodeView.setText("");
            }
        }.call(getActivity());
    }

    /**
     * Submits the verified number and code so that the number gets bound.
     */
    private void bindNewPhone(final String phone, String code) {
        mContextDelegate.showDialog(ProgressDialogFragment.class);
        new PhoneVerificationSubmitApi(phone, code) {
            @Override
            protected void onSuccess(Void aVoid) {
                super.onSuccess(aVoid);
                Statistics2.getInstance().onEvent(getBaseContext(), "fb_my_change_phone_succ");
                UiUtils.showToast("绑定账号已更改成功");
                // After the number changes, the stored password is cleared, the login route opens
                // and this screen closes.
                UserManager2.getInstance().clearPassword();
                navigateToLogin(phone);
                finish();
            }

            @Override
            protected void onFailed(ApiCallException e) {
                super.onFailed(e);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                mContextDelegate.dismissDialog(ProgressDialogFragment.class);
            }

            // A bad request is shown as the number not existing. An unauthorized reply means a
            // wrong code and clears the field, as in the check step.
            @Override
            protected void onBadRequest() {
                UiUtils.showToast(getString(R.string.user_center_phone_number_not_exist));
            }

            @Override
            protected void onUnauthorized() {
                UiUtils.showToast(R.string.tip_veri_code_error);
                verifyCodeView.setText("");
            }

            @Override
            protected void onConflict() {
                UiUtils.showToast(getString(R.string.tip_mobile_conflict));
            }
        }.call(getActivity());
    }

    /**
     * Protected so a subclass can change where the flow goes after the current number is verified.
     */
    protected void navigateToChangePhone() {
        Router.getInstance().open(getActivity(), "/account/phone/change");
    }

    /**
     * Opens the login route after a successful bind; protected so a subclass can supply its own
     * navigation.
     */
    protected void navigateToLogin(String phone) {
        Router.getInstance().open(getActivity(), "/login");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_code;
    }
}
