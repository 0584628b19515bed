/*
 * Registration screen where the user enters a mobile number, requests a verification code and sets
 * a password. Input watchers keep the get-code button enabled only for an 11-character number
 * outside a countdown, and the register button enabled only while all three fields have text.
 * Requesting a code first checks with PhoneNumberRequest whether the number is taken; it then
 * encrypts and sends the number through sendVerifyCode, which starts a 60-second countdown on
 * success. Registering validates the fields and encrypts the password. It then registers a new
 * account or binds the number to a tourist account, depending on touristToken.
 */
package com.vallenix.android.module.account.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.common.model.User;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.module.account.api.PhoneVerificationApi;
import com.vallenix.android.module.account.ui.LoginInputCell;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import java.util.HashMap;

import unnamed.ApiCallException;
import unnamed.AppRuntime;
import unnamed.BindPhoneApi;
import unnamed.ErrorCodeCallback;
import unnamed.FormValidator;
import unnamed.AppLogger;
import unnamed.PhoneNumberRequest;
import unnamed.R;
import unnamed.RegisterByPhoneApi;
import unnamed.RsaEncryptor;
import unnamed.Statistics2;
import unnamed.StringUtils2;
import unnamed.UiUtils;
import unnamed.UserManager2;

@Route("/register/mobile")
public class RegisterMobileActivity extends BaseActivity {

    @BindView(R.id.input_mobile)
    protected LoginInputCell mobileInput;
    @BindView(R.id.input_verify_code)
    protected LoginInputCell verifyCodeInput;
    @BindView(R.id.verify_code_btn)
    protected TextView verifyCodeBtn;
    @BindView(R.id.input_password)
    protected LoginInputCell passwordInput;
    @BindView(R.id.register_btn)
    protected TextView registerBtn;

    /**
     * Optional routed token: when it is empty a new account is registered, otherwise the number is
     * bound to that tourist account.
     */
    @RequestParam
    String touristToken;

    /**
     * The EditText inside passwordInput, set in initViews and used by the visibility toggle.
     */
    EditText passwordEditText;

    private CountDownTimer countDownTimer;
    /**
     * Tracks whether the password is shown as plain text; each tap on the input sign flips it.
     */
    boolean passwordVisible = false;
    /**
     * True from the start of a countdown until its onFinish. While it is set, edits to the number
     * field leave the get-code button alone, so the countdown label is not overwritten.
     */
    boolean isCountingDown = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_mobile;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //region UI 更新
    private void initViews() {
        //手机号 输入框
        mobileInput.getInputView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!isCountingDown) {
                    // The get-code button is enabled only when the number is exactly 11 characters
                    // long; 10 or 12 characters disable it. FormValidator checks the format later.
                    setVerifyCodeButton(s.toString().length() == 11, getResources().getString(R.string.register_get_message_verify_code));
                }
                updateRegisterButtonState();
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
                updateRegisterButtonState();
            }
        });

        //获取验证码 按钮
        setVerifyCodeButton(false, getResources().getString(R.string.register_get_message_verify_code));
        // Tapping get-code logs an event and starts the number check, which leads to the actual
        // send.
        verifyCodeBtn.setOnClickListener(v -> {
            Statistics2.getInstance().onEvent(getActivity(), "fb_registered_send_verify");
            checkPhoneAndSendCode();
        });

        //密码 输入框
        passwordInput.setInputSignVisible(true);
        passwordEditText = passwordInput.getInputView();
        // Each tap on the input sign swaps the icon and the input type, then flips
        // passwordVisible. From hidden it switches to the visible-password type, and from visible
        // back to masked text.
        passwordInput.setDelegate(() -> {
            passwordInput.setInputSign(passwordVisible ? R.drawable.hide_password : R.drawable.show_password);
            passwordEditText.setInputType(passwordVisible ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            Statistics2.getInstance().onEvent(getActivity(), passwordVisible ? "fb_registered_keyword_hided" : "fb_registered_keyword_visible");
            passwordVisible = !passwordVisible;
            // Moves the cursor to the end of the current text after the input type change.
            passwordEditText.setSelection(passwordEditText.getEditableText().toString().length());
        });
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateRegisterButtonState();
            }
        });

        //注册 按钮
        registerBtn.setEnabled(false);
        // Validation runs in this order: number, then password, then code. The first failing check
        // ends the click, and register is not called.
        registerBtn.setOnClickListener(v -> {
            Statistics2.getInstance().onEvent(getActivity(), "fb_registered_next_step");
            if (!FormValidator.checkMobile(getActivity(), mobileInput.getInputText())) {
                Statistics2.getInstance().onEvent(getActivity(), "registered_next_step_illegalPhone");
                return;
            }
            if (!FormValidator.checkPassword(getActivity(), passwordInput.getInputText(), passwordInput.getInputText())) {
                Statistics2.getInstance().onEvent(getActivity(), "registered_next_step_illegalPwd");
                return;
            }
            if (!FormValidator.checkVeriCode(getActivity(), verifyCodeInput.getInputText())) {
                return;
            }
            register();
        });
    }

    /**
     * Only checks for empty fields; format rules are left to the validators in the register click.
     */
    private void updateRegisterButtonState() {
        if (StringUtils2.isEmpty(mobileInput.getInputText())
                || StringUtils2.isEmpty(verifyCodeInput.getInputText())
                || StringUtils2.isEmpty(passwordInput.getInputText())
                ) {
            registerBtn.setEnabled(false);
            return;
        }
        registerBtn.setEnabled(true);
    }


    private void setVerifyCodeButton(boolean isClickable, String text) {
        setVerifyCodeButton(isClickable, true, text);
    }

    /**
     * isClickable sets the enabled state. When it is true, isTrigger picks the style: blue and
     * clickable for an active button, gray and not clickable during a countdown. When isClickable
     * is false, only the text and the enabled state change, and the previous colors stay.
     */
    private void setVerifyCodeButton(boolean isClickable, boolean isTrigger, String text) {
        verifyCodeBtn.setText(text);
        verifyCodeBtn.setEnabled(isClickable);
        if (isClickable) {
            if (isTrigger) {
                verifyCodeBtn.setTextColor(getResources().getColor(R.color.white_default));
                verifyCodeBtn.setBackgroundResource(R.drawable.btn_round_blue_trigger);
            } else {
                verifyCodeBtn.setTextColor(getResources().getColor(R.color.text_gray));
                verifyCodeBtn.setBackgroundResource(R.drawable.btn_round_gray_dark);
            }
            verifyCodeBtn.setClickable(isTrigger);
        }
    }

    private void startCountdown() {
        // Cancels any earlier timer so that only one countdown updates the button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        int initSeconds = 60;
        setVerifyCodeButton(true, false, String.format("验证码（%s）", initSeconds));

        // Runs for 61 seconds while the label subtracts one from the whole seconds left, so it
        // counts down from about 60 toward 0; e.g. 30500 ms left gives 30500/1000 - 1 = 29.
        countDownTimer = new CountDownTimer((initSeconds + 1) * 1000, 1000) {
            @Override
            public void onTick(long ms) {
                setVerifyCodeButton(true, false, String.format("验证码（%s）", ms / 1000 - 1));
            }

            @Override
            public void onFinish() {
                isCountingDown = false;
                setVerifyCodeButton(true, getResources().getString(R.string.register_get_message_verify_code));
            }
        }.start();
        // Set after start so that the number watcher stops changing the button until onFinish
        // clears it.
        isCountingDown = true;
    }
    //endregion UI 更新


    //region 进行发验证码

    private void checkPhoneAndSendCode() {
        String phone = mobileInput.getInputText();
        new PhoneNumberRequest(phone) {
            // Records whether the send step was reached; if it was, the send request closes the
            // dialog instead of this one.
            private boolean codeSent = false;

            @Override
            protected void onStart() {
                super.onStart();

                mContextDelegate.showDialog(SendVeriCodeDialog.class);
            }

            // No content means the number is already registered, so no code is sent.
            @Override
            protected void onNoContent() {
                UiUtils.showToast(R.string.tip_mobile_conflict);
                Statistics2.getInstance().onEvent(getActivity(), "fb_registered_check_phone_exists");
            }

            @Override
            protected void onNotFound() {
                // Not found means the number is free: it is signed as "phone:millis", encrypted
                // and sent.
                Statistics2.getInstance().onEvent(getActivity(), "fb_registered_check_phone_succ");
                codeSent = true;
                try {
                    String signPhone = phone + ":" + Long.toString(System.currentTimeMillis());
                    String encryptedPhone = RsaEncryptor.encrypt(signPhone);
                    sendVerifyCode(encryptedPhone);
                } catch (Exception e) {
                    AppLogger.error(getActivity(), e);
                }
            }

            @Override
            protected void onFailed(ApiCallException e) {
                super.onFailed(e);

                // The exception's class name becomes the type value of the failure event.
                String type = e.getClass().getSimpleName();
                HashMap<String, String> map = new HashMap<>();
                map.put("type", type);
                Statistics2.getInstance().onEventWithMap(getActivity(), "fb_registered_check_phone_fail", map);
            }

            @Override
            protected void onFinish() {
                super.onFinish();

                // The dialog stays open while the send request runs, and sendVerifyCode's onFinish
                // closes it.
                if (!codeSent) {
                    dismissSendDialog();
                }
            }
        }.call(getActivity());
    }

    /**
     * Progress dialogs with their own loading text; dismissing by class lets each step close only
     * its own dialog.
     */
    public static class SendVeriCodeDialog extends ProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return "正在发送";
        }
    }

    public static class IdentifyDialog extends ProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return "正在注册";
        }
    }

    private void sendVerifyCode(String encrypted) {
        // Requests a REGISTER code; the progress dialog opened by the number check is closed in
        // this request's onFinish.
        new PhoneVerificationApi(encrypted, PhoneVerificationApi.Type.REGISTER) {
            @Override
            protected void onSuccess(String s) {
                Statistics2.getInstance().onEvent(getActivity(), "fb_registered_send_verify_succ");
                super.onSuccess(s);
                // The countdown starts only on success, so a failed send leaves the button usable.
                startCountdown();
            }

            @Override
            protected void onPreconditionFailed() {
                Statistics2.getInstance().onEvent(getActivity(), "registered_send_verify_tooManyRequest");
                UiUtils.showToast(R.string.tip_mobile_verify_code_too_frequently);
            }

            @Override
            protected void onConflict() {
                Statistics2.getInstance().onEvent(getActivity(), "registered_send_verify_phoneConflict");
                UiUtils.showToast(R.string.tip_mobile_conflict);
            }

            @Override
            protected void onNotFound() {
                Statistics2.getInstance().onEvent(getActivity(), "registered_send_verify_phoneNotExist");
                UiUtils.showToast(R.string.tip_account_not_exist);
            }

            @Override
            protected void onFailed(ApiCallException e) {
                super.onFailed(e);
                Statistics2.getInstance().onEvent(getActivity(), "fb_registered_send_verify_fail");
            }

            @Override
            protected void onFinish() {
                super.onFinish();

                dismissSendDialog();
            }
        }.call(getActivity());
    }

    private void register() {
        String encryptedPassword;
        try {
            // The password is encrypted before any request. If encryption throws, the error is
            // logged and nothing is sent.
            encryptedPassword = RsaEncryptor.encrypt(passwordInput.getInputText());
        } catch (Exception e) {
            AppLogger.error(this, e);
            return;
        }
        final String mobile = mobileInput.getInputText();
        final String verifyCode = verifyCodeInput.getInputText();
        ErrorCodeCallback<User> callback = new ErrorCodeCallback<User>() {
            @Override
            public void onSuccess(User user) {
                Statistics2.getInstance().onEvent(getActivity(), "fb_registered_verify_check_succ");
                // On success the user is logged in with the number and the returned user, and the
                // encrypted password is stored.
                UserManager2.getInstance().onLogin(mobile, user);
                UserManager2.getInstance().setPassword(encryptedPassword);
                mContextDelegate.dismissDialog(IdentifyDialog.class);
                UiUtils.showToast("验证通过");
                Statistics2.getInstance().onEvent(getActivity(), "fb_registered_done");
                navigateAfterRegister();
            }

            // A server error is shown to the user with the message it returned.
            @Override
            public void onCodedError(int errorCode, String errorMsg) {
                Statistics2.getInstance().onEvent(getActivity(), "fb_registered_verify_check_fail");
                mContextDelegate.dismissDialog(IdentifyDialog.class);
                UiUtils.showToast(errorMsg);
            }
        };
        // 有游客token时用该游客账户注册，为空时注册新账户
        (StringUtils2.isEmpty(touristToken)
                ? new RegisterByPhoneApi(mobile, encryptedPassword, verifyCode, callback)
                : new BindPhoneApi(mobile, encryptedPassword, verifyCode, touristToken, callback))
                .call(getActivity());
    }

    /**
     * Runs after a successful registration and passes this activity to AppRuntime's
     * onActivityDestroyed; a subclass can override it.
     */
    protected void navigateAfterRegister() {
        AppRuntime.getInstance().onActivityDestroyed(getActivity());
    }

    /**
     * Both request paths use this helper, so the send dialog is always closed by its class in one
     * place.
     */
    private void dismissSendDialog() {
        mContextDelegate.dismissDialog(SendVeriCodeDialog.class);
    }
    //endregion 进行发验证码
}
