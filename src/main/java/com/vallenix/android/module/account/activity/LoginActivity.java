/*
 * Runs the password login screen. It prefills the account and a remembered encrypted password,
 * keeps the login button enabled only while the needed inputs are filled, and sends the request
 * through LoginApi. onCreate writes the fields before setupListeners attaches the text watchers,
 * so those first writes never pass through the watchers. login validates the inputs, encrypts a
 * newly typed password or reuses the remembered one, and handleResult then finishes the login,
 * asks for an image captcha through loadCaptcha, or opens the password reset page. The account,
 * password and captcha fields mirror the inputs for updateLoginButton, while savedPassword is read
 * by login and can be cleared by the password watcher and the 401 handler.
 */
package com.vallenix.android.module.account.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.common.model.User;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.common.util.RegUtils;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.module.account.api.LoginApi;
import com.vallenix.android.module.account.ui.LoginInputCell;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.ui.RichInputCell;

import java.net.HttpURLConnection;

import unnamed.CodeImageRequest;
import unnamed.DialogCanceledIntent;
import unnamed.AppRuntime;
import unnamed.BroadcastRegistry;
import unnamed.FormValidator;
import unnamed.ExceptionUtils;
import unnamed.Statistics2;
import unnamed.AppLogger;
import unnamed.RsaEncryptor;
import unnamed.UiUtils;
import unnamed.R;
import unnamed.ApiCallException;
import unnamed.HttpStatusException;
import unnamed.Router;
import unnamed.StringUtils2;
import unnamed.LoginGuard;
import unnamed.UserManager2;

/**
 * Opened through the router path /login, which is also the path LoginRegisterActivity.goToLogin
 * opens.
 */
@Route("/login")
public class LoginActivity extends BaseActivity {

    // shown in the password field while a remembered password is in use
    private static final String PASSWORD_PLACEHOLDER = "##demo##";

    @BindView(R.id.input_account)
    protected RichInputCell accountInputView;
    @BindView(R.id.input_password)
    protected LoginInputCell passwordInputView;
    @BindView(R.id.image_captcha_container)
    protected ViewGroup imageCaptchaContainer;
    @BindView(R.id.image_captcha)
    protected ImageView imageCaptchaView;
    @BindView(R.id.update_image_captcha)
    protected ImageView updateImageCaptchaView;
    @BindView(R.id.image_captcha_input)
    protected LoginInputCell imageCaptchaInputView;
    @BindView(R.id.text_login)
    protected TextView loginBtn;

    /**
     * Defaults to true, so unless the request sets it false, the back key leads to /login_register
     * (see onBackPressed).
     */
    @RequestParam
    boolean backToLoginRegister = true;
    /**
     * Holds the request param at first, then the saved account when that param is blank, and
     * afterwards whatever the account watcher copies from the field; loadCaptcha sends it with the
     * image request.
     */
    @RequestParam
    private String account;
    @RequestParam
    private String message;

    // encrypted password remembered from a previous login
    protected String savedPassword = "";

    /**
     * Mirror of the password field text. It is set to the placeholder in onCreate while a
     * remembered password exists, so updateLoginButton sees a non-blank password without any
     * typing.
     */
    private String password;
    /**
     * Starts false, meaning masked, and is flipped by the password delegate after it has switched
     * the input type.
     */
    private boolean passwordVisible = false;
    /**
     * Set once the server answers with code 13 or 15. From then on updateLoginButton also demands
     * a non-blank captcha; nothing in this class sets it back to false.
     */
    private boolean captchaRequired = false;
    /**
     * Captcha text copied by its watcher. It stays null until something is typed and is passed to
     * LoginApi as it is.
     */
    private String captcha;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!StringUtils2.isBlank(account)) {
            accountInputView.getInputView().setText(account);
        }

        // apply preference
        if (StringUtils2.isBlank(account)) {
            // When LoginGuard holds a tourist token this yields an empty string (see
            // getSavedAccount), so the field is left empty.
            account = getSavedAccount();
        }
        // This fills the field with the account request param, or with the saved account when no
        // param was passed. It runs before setupListeners, so no watcher sees it, and the account field is
        // assigned directly.
        UiUtils.setTextKeepCursor(accountInputView.getInputView(), account);
        // What UserManager2 stores is the already encrypted value that login sends, so it is kept
        // here and never written into the field itself.
        savedPassword = UserManager2.getInstance().getPassword();

        // Only the placeholder text goes into the field. Setting password as well lets the button
        // start enabled, because the watcher that would normally update password is not attached
        // yet.
        if (StringUtils2.isNotEmpty(savedPassword)) {
            passwordInputView.getInputView().setText(PASSWORD_PLACEHOLDER);
            password = PASSWORD_PLACEHOLDER;
        }
        setupListeners();

        Statistics2.onEventWithId(10030001L);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.portal_activity_login;
    }

    /**
     * Runs after onCreate, when the watchers are already attached, so restoring the account text
     * also updates account and the button state.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String account = savedInstanceState.getString("account");
        UiUtils.setTextKeepCursor(accountInputView.getInputView(), account);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same "account" key that onRestoreInstanceState reads back.
        outState.putString("account", accountInputView.getInputText());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reads the extra from the intent rather than from the message request param, and passes
        // it under the "message" key that MessageDialog.messageText reads.
        if (getIntent() != null && getIntent().getStringExtra("message") != null) {
            Bundle bundle = new Bundle();
            bundle.putString("message", getIntent().getStringExtra("message"));
            mContextDelegate.showDialog(MessageDialog.class, bundle);
            //移除信息，避免再次弹出对话
            getIntent().removeExtra("message");
        }
    }

    @Override
    public void onBackPressed() {
        Statistics2.getInstance().onEvent(getActivity(), "fb_login_back");

        // back to login register page if requested
        if (backToLoginRegister) {
            // Opens the chooser screen and finishes this one instead of running the default back
            // handling.
            Router.getInstance().open(getActivity(), "/login_register");
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Must run after the fields are prefilled. The password watcher wipes the field on its first
     * call while savedPassword is set, so attaching it before onCreate writes the placeholder
     * would clear the placeholder at once.
     */
    protected void setupListeners() {
        accountInputView.getInputView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps account in step with the field for updateLoginButton and for the captcha
                // image request.
                account = s.toString();
                updateLoginButton();
            }
        });
        // The sign stays hidden while a remembered password fills the field; the password watcher
        // shows it again on the first edit.
        passwordInputView.setInputSignVisible(!StringUtils2.isNotEmpty(savedPassword));
        // Each call switches on the state before the flip. From masked (false) it sets the
        // hide_password sign and the visible-password type, then stores true; the next call does
        // the reverse.
        passwordInputView.setDelegate(() -> {
            passwordInputView.setInputSign(passwordVisible ? R.drawable.hide_password
                    : R.drawable.show_password);
            passwordInputView.getInputView().setInputType(passwordVisible
                    ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                    : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // Puts the cursor back at the end of the text after the type change. password is null
            // only before any input, which gives 0.
            passwordInputView.getInputView().setSelection(password == null ? 0 : password.length());
            passwordVisible = !passwordVisible;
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
                // The first edit while a remembered password is in use empties the whole field,
                // including the character just typed, and drops savedPassword so that login
                // encrypts the new input. For example, typing one letter after the placeholder
                // leaves an empty field and a disabled button.
                if (StringUtils2.isNotEmpty(savedPassword)) {
                    s.clear();
                    savedPassword = "";
                    passwordInputView.setInputSignVisible(true);
                }
                password = s.toString();
                updateLoginButton();
            }
        });
        imageCaptchaInputView.getInputView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                captcha = s.toString();
                updateLoginButton();
            }
        });
        // Stays hidden until loadCaptcha has an image to show.
        imageCaptchaContainer.setVisibility(View.GONE);
        loginBtn.setOnClickListener(v -> {
            Statistics2.getInstance().onEvent(getActivity(), "fb_login_click_login_btn");
            login();
        });
        // Disabled first and then re-evaluated by updateLoginButton below, so with a prefilled
        // account and a remembered password the button starts enabled.
        loginBtn.setEnabled(false);
        findViewById(R.id.text_retrieve_password).setOnClickListener(v -> {
            Statistics2.getInstance().onEvent(getActivity(), "fb_retrieve_forget_keyword");
            goToRetrievePassword();
        });
        updateLoginButton();
    }

    /**
     * Enables login only when account and password are non-blank and, once captchaRequired is set,
     * the captcha as well. For example, a filled account, the placeholder password and an empty
     * captcha after code 13 keep the button disabled.
     */
    private void updateLoginButton() {
        if (StringUtils2.isBlank(account)
                || StringUtils2.isBlank(password)
                || (captchaRequired && StringUtils2.isBlank(captcha))) {
            loginBtn.setEnabled(false);
        } else {
            loginBtn.setEnabled(true);
        }
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Subscribes to DIALOG_CANCELED so that onBroadcast can stop a running login when its
        // progress dialog is cancelled.
        return super.onCreateBroadcastConfig().addReceiver("DIALOG_CANCELED", this);
    }

    /**
     * Requests a captcha image for the current account and shows ProgressDialogFragment from
     * onStart to onFinish; the refresh icon calls this method again to get a new image.
     */
    protected void loadCaptcha() {
        new CodeImageRequest(account) {
            @Override
            protected void onSuccess(Object bitmap) {
                // The request hands back an Object, which is cast to Bitmap here.
                showCaptcha((Bitmap) bitmap);
            }

            @Override
            protected void onStart() {
                super.onStart();
                mContextDelegate.showDialog(ProgressDialogFragment.class);
            }

            protected void showCaptcha(Bitmap bitmap) {
                // Runs the base success handling first, then shows the image and binds the refresh
                // click. Because captchaRequired was set before this request, updateLoginButton
                // now keeps login disabled until a captcha is typed.
                super.onSuccess(bitmap);
                imageCaptchaContainer.setVisibility(View.VISIBLE);
                imageCaptchaView.setImageBitmap(bitmap);
                updateImageCaptchaView.setOnClickListener(v -> loadCaptcha());
                updateLoginButton();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                mContextDelegate.dismissDialog(ProgressDialogFragment.class);
            }
        }.call(getActivity());
    }

    /**
     * Reads the texts straight from the views, not from the mirror fields. It validates the
     * account first and the password second, and stops at the first error with a toast and focus
     * on that input.
     */
    protected void login() {
        final String accountInput = accountInputView.getInputText();
        final String passwordInput = passwordInputView.getInputText();

        RegUtils.AccountType accountType = RegUtils.getAccountType(accountInput);
        String errorMessage = FormValidator.getAccountError(getActivity(), accountType, accountInput);
        if (!StringUtils2.isBlank(errorMessage)) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
            accountInputView.getInputView().requestFocus();
            return;
        }

        // With a remembered password the field holds the placeholder, so this check passes without
        // any typing.
        errorMessage = FormValidator.getPasswordEmptyError(getActivity(), passwordInput);
        if (!StringUtils2.isBlank(errorMessage)) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
            passwordInputView.getInputView().requestFocus();
            return;
        }

        //encrypt the password
        String passwordToRequest = savedPassword;
        // A remembered password is already encrypted and is sent unchanged; only a typed password
        // goes through RsaEncryptor. An encryption failure is rethrown unchecked rather than shown
        // to the user.
        try {
            if (StringUtils2.isEmpty(passwordToRequest)) {
                passwordToRequest = RsaEncryptor.encrypt(passwordInput);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // A final copy that the anonymous request class can use; it is stored as the remembered
        // password after codes 1 and 22.
        final String passwordToSave = passwordToRequest;

        // start login
        new LoginApi(accountType, accountInput, passwordToRequest, captcha) {
            @Override
            protected void onSuccess(LoginApi.ApiResult result) {
                handleResult(result);
            }

            @Override
            protected void onStart() {
                super.onStart();
                // The progress dialog is LoginingDialog, which onBroadcast watches for
                // cancellation.
                mContextDelegate.showDialog(LoginingDialog.class);
            }

            protected void handleResult(LoginApi.ApiResult result) {
                // Runs the base success handling first. Every code except 1 shows the server
                // message, so codes 13, 15 and 22 also toast it, and a code not listed below does
                // nothing except toast.
                super.onSuccess(result);

                if (result.getCode() != 1) {
                    UiUtils.showToast(result.getMsg());
                }

                User user = result.getData();
                switch (result.getCode()) {
                    case 1: {
                        // Code 1 is handled as the plain success. The user is recorded only when
                        // data came back, but the password is stored either way before
                        // navigateToMain.
                        if (user != null) {
                            UserManager2.getInstance().onLogin(accountInput, user);
                        }
                        UserManager2.getInstance().setPassword(passwordToSave);
                        navigateToMain();
                    }
                    break;
                    // an image captcha is required
                    case 13:
                    case 15: {
                        captchaRequired = true;
                        loadCaptcha();
                    }
                    break;
                    // logged in, but the password has to be reset
                    case 22: {
                        if (user != null) {
                            UserManager2.getInstance().onLogin(accountInput, user);
                        }
                        UserManager2.getInstance().setPassword(passwordToSave);
                        // String.format turns true into the text true, which gives
                        // /account/password/reset?isShowSimplePasswordTip=true.
                        Router.getInstance().open(getActivity(),
                                String.format("/account/password/reset?isShowSimplePasswordTip=%s", true));
                    }
                    break;
                }
            }

            @Override
            public void onFailed(ApiCallException exception) {
                super.onFailed(exception);

                // Every failure is logged. Only failures that are not HttpStatusException are
                // reported as fb_login_fail; the HTTP status case is reported under login_fail in
                // onHttpStatusException.
                AppLogger.error(getActivity(), exception);

                if (!(exception instanceof HttpStatusException)) {
                    Statistics2.getInstance().onEventWithData(getBaseContext(), "fb_login_fail", exception);
                }
            }

            @Override
            public boolean onHttpStatusException(HttpStatusException exception) {
                // For 401 it shows the wrong-credentials tip, empties the password field and
                // returns true; any other status code returns false.
                int code = ExceptionUtils.getHttpErrorCode(exception);

                Statistics2.getInstance().onEventWithData(getBaseContext(), "login_fail", exception);

                if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    UiUtils.showToast(R.string.tip_account_password_wrong);
                    passwordInputView.getInputView().setText("");
                    if (!StringUtils2.isEmpty(savedPassword)) {
                        UserManager2.getInstance().clearPassword();
                        savedPassword = "";
                    }
                    return true;
                }
                return false;
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                mContextDelegate.dismissDialog(LoginingDialog.class);
            }
        }.call(getActivity());
    }

    /**
     * Ends a successful login by passing this activity to AppRuntime.onActivityDestroyed, the same
     * call LoginRegisterActivity makes after a tourist login.
     */
    protected void navigateToMain() {
        AppRuntime.getInstance().onActivityDestroyed(this);
    }

    protected void goToRetrievePassword() {
        Router.getInstance().open(getActivity(), "/account/password/retrieve/reset");
    }

    /**
     * Progress dialog shown while a login request runs; onBroadcast matches it by class to cancel
     * that request.
     */
    public static class LoginingDialog extends FbProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return getString(R.string.progress_login);
        }
    }

    /**
     * Alert that shows the text onResume passes under the "message" key, and supplies null as the
     * negative button label.
     */
    public static class MessageDialog extends FbAlertDialogFragment {
        @Override
        protected CharSequence getMessage() {
            return messageText();
        }

        protected String messageText() {
            return getArguments().getString("message");
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return negativeText();
        }

        protected String negativeText() {
            return null;
        }
    }

    @Override
    public void onBroadcast(Intent intent) {
        // Only a cancelled LoginingDialog shown by this activity cancels the pending HTTP requests
        // and dismisses it. Other cancelled dialogs are ignored, and other actions go to the base
        // class.
        if (intent.getAction().equals("DIALOG_CANCELED")) {
            DialogCanceledIntent i = new DialogCanceledIntent(intent);
            if (i.isShownBy(this, LoginingDialog.class)) {
                mContextDelegate.cancelHttpRequests();
                mContextDelegate.dismissDialog(LoginingDialog.class);
            }
        } else {
            super.onBroadcast(intent);
        }
    }

    /**
     * A tourist token means no stored account is offered; without one, the account kept by
     * UserManager2 is returned.
     */
    private String getSavedAccount() {
        if (!ObjectUtils.isEmpty(LoginGuard.getInstance().getTouristToken())) {
            return "";
        } else {
            return UserManager2.getInstance().getAccount();
        }
    }
}
