/*
 * Employee login screen that adds an SMS verification code to LoginActivity's account and password
 * form. Text watchers enable the code button once the account reaches eleven characters, and
 * enable login only when account, password and code are all non-empty. A successful code request
 * saves the phone as the account and starts a 60-second countdown that keeps the code button grey
 * until it ends; codeCounting shares that state with the account watcher. login() validates the
 * fields, RSA-encrypts the password unless a saved encrypted one exists, and sends all three
 * values in a LoginRequest whose status handlers turn failures into toasts.
 */
package com.vallenix.android.module.account.activity;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.vallenix.android.business.common.model.User;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.common.util.RegUtils;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.module.account.api.PhoneVerificationApi;
import com.vallenix.android.module.account.ui.LoginInputCell;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import unnamed.HttpStatusException;
import unnamed.UserManager2;
import unnamed.UmengStatistics;
import unnamed.ExceptionUtils;
import unnamed.LoginRequest;
import unnamed.AppLogger;
import unnamed.RsaEncryptor;
import unnamed.R;
import unnamed.UiUtils;
import unnamed.FormValidator;
import unnamed.StringUtils2;
import unnamed.ApiCallException;

public abstract class AbstractEmployeeLoginActivity extends LoginActivity {
    @BindView(R.id.input_verify_code)
    protected LoginInputCell verifyCodeInput;
    @BindView(R.id.verify_code_btn)
    protected TextView verifyCodeBtn;
    /**
     * Drives the code button label; it is replaced on each successful code request and cancelled
     * in onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * True from the start of a countdown until its onFinish; while it is true, account edits leave
     * the code button alone so they don't overwrite the countdown label.
     */
    private boolean codeCounting = false;

    @Override
    protected int getLayoutId() {
        return R.layout.portal_activity_employee_login;
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from updating the button of an activity that is
        // being destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // Despite its name, this only registers the watchers on the account, password and code
        // inputs.
        updateLoginButton();
        verifyCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Uses the account field's current text as the phone; any exception while
                    // building or sending the request is logged instead of escaping the click.
                    requestVerifyCode(accountInputView.getInputText());
                } catch (Exception e) {
                    AppLogger.error(getActivity(), e);
                }
            }
        });
    }

    private void updateLoginButton() {
        accountInputView.getInputView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing the eleventh character turns the button blue and clickable, and
                // deleting one disables it again; skipped during a countdown.
                if (!codeCounting) {
                    String verifyCodeText = getResources().getString(R.string.register_get_message_verify_code);
                    setVerifyCodeState(s.toString().length() == 11, verifyCodeText);
                }
            }
        });

        passwordInputView.getInputView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The account watcher doesn't call this, so only password and code edits
                // re-evaluate the login button.
                updateLoginButtonEnabled();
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
                updateLoginButtonEnabled();
            }
        });
    }

    private void getSavedAccount() {
        // Cancels any earlier countdown so two timers don't update the button at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        String initialText = String.format("验证码（%s）", 60);
        // Enabled but not clickable selects the grey, inert style, which lasts for the whole
        // countdown.
        setVerifyCodeButton(true, false, initialText);

        // The line above sets the starting label to 60; each tick then shows whole seconds left
        // minus one, e.g. 45300 ms left gives 45 - 1 = 44.
        countDownTimer = new CountDownTimer(60000 + 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String countdownText = String.format("验证码（%s）", millisUntilFinished / 1000 - 1);
                setVerifyCodeButton(true, false, countdownText);
            }

            @Override
            public void onFinish() {
                // Clearing the flag lets account edits drive the button again; the button is
                // re-enabled whatever the account's current length.
                codeCounting = false;
                String verifyCodeText = getResources().getString(R.string.register_get_message_verify_code);
                setVerifyCodeState(true, verifyCodeText);
            }
        }.start();

        // Marks the countdown as running until onFinish clears it.
        codeCounting = true;
    }

    private void setVerifyCodeState(boolean enabled, String text) {
        setVerifyCodeButton(enabled, true, text);
    }

    /**
     * With enabled false, only the text and the enabled flag change, and the colour, background
     * and clickability keep their old values; with enabled true, clickable chooses the blue
     * clickable style or the grey inert one.
     */
    private void setVerifyCodeButton(boolean enabled, boolean clickable, String text) {
        verifyCodeBtn.setText(text);
        verifyCodeBtn.setEnabled(enabled);
        if (enabled) {
            if (clickable) {
                verifyCodeBtn.setTextColor(getResources().getColor(R.color.white_default));
                verifyCodeBtn.setBackgroundResource(R.drawable.btn_round_blue_trigger);
            } else {
                verifyCodeBtn.setTextColor(getResources().getColor(R.color.text_gray));
                verifyCodeBtn.setBackgroundResource(R.drawable.btn_round_gray_dark);
            }
            verifyCodeBtn.setClickable(clickable);
        }
    }

    /**
     * 点击验证码message code
     */
    private void requestVerifyCode(String phone) {
        String encryptCode = null;
        try {
            // The request carries the phone joined with the current time in milliseconds,
            // RSA-encrypted, not the bare number.
            String rsaPlainText = phone + ":" + Long.toString(System.currentTimeMillis());
            encryptCode = RsaEncryptor.encrypt(rsaPlainText);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        new PhoneVerificationApi(encryptCode, PhoneVerificationApi.Type.RETRIEVE) {
            @Override
            protected void onSuccess(String result) {
                super.onSuccess(result);
                // The phone is stored as the account and the countdown started only after the
                // server accepts the request.
                UserManager2.getInstance().setAccount(phone);
                getSavedAccount();
                UmengStatistics.getInstance().onEvent(getBaseContext(), "fb_retrieve_phone_sendVerifyCode_succ");
            }

            // Precondition-failed and conflict responses show nothing on this screen.
            @Override
            protected void onPreconditionFailed() {
            }

            @Override
            protected void onConflict() {
            }

            @Override
            protected void onNotFound() {
                UiUtils.showToast(R.string.tip_account_not_exist);
            }

            @Override
            protected boolean onHttpStatusException(HttpStatusException e) {
                // The failure event is recorded only when the base handler accepts the status.
                boolean accept = super.onHttpStatusException(e);
                if (accept) {
                    UmengStatistics.getInstance().onEventWithData(getBaseContext(), "fb_retrieve_phone_sendVerifyCode_fail",
                            e);
                }
                return accept;
            }

            @Override
            protected void onFailed(ApiCallException e) {
                UmengStatistics.getInstance().onEventWithData(getBaseContext(), "fb_retrieve_phone_sendVerifyCode_fail", e);
                super.onFailed(e);
            }

            @Override
            protected Class<? extends FbProgressDialogFragment> getLoadingDialogClass() {
                return ProgressDialogFragment.class;
            }
        }.call(getActivity());
    }

    @Override
    protected void login() {
        final String account = accountInputView.getInputText();
        final String password = passwordInputView.getInputText();

        // The same account type goes both to the validator and to the LoginRequest.
        RegUtils.AccountType type = RegUtils.getAccountType(account);
        String hint = FormValidator.getAccountError(getActivity(), type, account);
        // At the first failing check, a toast shows the hint, focus moves to that field and no
        // request is sent.
        if (!StringUtils2.isEmpty(hint)) {
            Toast.makeText(this, hint, Toast.LENGTH_SHORT).show();
            accountInputView.getInputView().requestFocus();
            return;
        }

        hint = FormValidator.getPasswordEmptyError(getActivity(), password);
        if (!StringUtils2.isEmpty(hint)) {
            Toast.makeText(this, hint, Toast.LENGTH_SHORT).show();
            passwordInputView.getInputView().requestFocus();
            return;
        }
        // A non-empty savedPassword from LoginActivity is sent unchanged; the typed password is
        // RSA-encrypted only when savedPassword is empty.
        String rsaEncryptPwdStr = savedPassword;
        try {
            if (StringUtils2.isEmpty(rsaEncryptPwdStr)) {
                rsaEncryptPwdStr = RsaEncryptor.encrypt(password);
            }
        } catch (Exception e) {
            // An encryption failure is rethrown unchecked, which ends the login attempt before any
            // request is made.
            throw new RuntimeException(e);
        }
        // The code is sent as typed; the only check on it is that the login button needs it
        // non-empty.
        final String verifyCode = verifyCodeInput.getInputText();
        final String passwordToSave = rsaEncryptPwdStr;
        new LoginRequest(type, account, rsaEncryptPwdStr, verifyCode) {

            @Override
            protected void onStart() {
                super.onStart();
                // The logging-in dialog shown here is dismissed in onFinish.
                mContextDelegate.showDialog(LoginActivity.LoginingDialog.class);
            }

            @Override
            protected void onSuccess(User user) {
                super.onSuccess(user);

                // A null user skips onLogin, but the encrypted password is still stored and the
                // main screen is still opened.
                if (user != null) {
                    UserManager2.getInstance().onLogin(account, user);
                }
                UserManager2.getInstance().setPassword(passwordToSave);

                navigateToMain();
            }

            @Override
            public void onFailed(ApiCallException e) {
                super.onFailed(e);
                AppLogger.error(getActivity(), e);
                if (!(e instanceof ApiCallException)) {
                    UmengStatistics.getInstance().onEventWithData(getBaseContext(), "fb_login_fail", e);
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                mContextDelegate.dismissDialog(LoginActivity.LoginingDialog.class);
            }

            @Override
            public boolean onHttpStatusException(HttpStatusException e) {
                // Every HTTP failure is recorded as login_fail before its code is mapped: 401
                // wrong account or password, 405 wrong verification code, 406 not an employee.
                // Handled codes return true and any other code returns false.
                int httpErrorCode = ExceptionUtils.getHttpErrorCode(e);
                UmengStatistics.getInstance().onEventWithData(getBaseContext(), "login_fail", e);
                switch (httpErrorCode) {
                    case 401:
                        UiUtils.showToast(R.string.tip_account_password_wrong);
                        // Clears the typed password so the user has to enter it again.
                        passwordInputView.getInputView().setText("");
                        if (!StringUtils2.isNotEmpty(savedPassword)) {
                            UserManager2.getInstance().clearPassword();
                            savedPassword = "";
                        }
                        return true;
                    case 405:
                        UiUtils.showToast(R.string.tip_veri_code_error);
                        // Clears the code field; through its watcher this disables the login
                        // button again.
                        clearVerifyCode();
                        return true;
                    case 406:
                        UiUtils.showToast(R.string.tip_not_an_employee);
                        return true;
                }
                return false;
            }
        }.call(getActivity());
    }

    private void clearVerifyCode() {
        verifyCodeInput.getInputView().setText(null);
    }

    private void updateLoginButtonEnabled() {
        if (StringUtils2.isEmpty(accountInputView.getInputText()) || StringUtils2.isEmpty(verifyCodeInput.getInputText()) ||
                StringUtils2.isEmpty(passwordInputView.getInputText())) {
            loginBtn.setEnabled(false);
        } else {
            loginBtn.setEnabled(true);
        }
    }
}
