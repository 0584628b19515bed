/*
 * Re-confirms the signed-in user's password before letting them continue to another page. The
 * screen shows the stored account and enables the next button only while the password field holds
 * text. On click it validates the account and password, RSA-encrypts the password and sends it
 * with the account through the login request. A server code of 1 opens the route from the href
 * parameter and closes this screen, while other outcomes show a toast and keep the user here. A
 * progress dialog covers the request from start to finish.
 */
package com.vallenix.android.module.account.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.util.RegUtils;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.module.account.api.LoginApi;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import java.net.HttpURLConnection;

import unnamed.ApiCallException;
import unnamed.ExceptionUtils;
import unnamed.FormValidator;
import unnamed.HttpStatusException;
import unnamed.R;
import unnamed.Router;
import unnamed.RsaEncryptor;
import unnamed.Statistics2;
import unnamed.StringUtils2;
import unnamed.UiUtils;
import unnamed.UserManager2;

@Route("/account/password/verification")
public class PasswordVerificationActivity extends BaseActivity {
    /**
     * Route to open after a successful check, filled from the request that opened this screen and
     * passed unchanged to the router in redirectToHref.
     */
    @RequestParam
    String href;

    @BindView(R.id.current_account)
    TextView currentAccountView;

    @BindView(R.id.password_confirm)
    EditText passwordConfirmView;

    @BindView(R.id.btn_next)
    Button nextBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safety_verification;
    }

    private void initViews() {
        currentAccountView.setText(UserManager2.getInstance().getAccount());

        passwordConfirmView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables the button; the content itself is checked only on
                // click.
                if (s.length() == 0) {
                    nextBtn.setEnabled(false);
                }
                else {
                    nextBtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Statistics2.getInstance().onEvent(getBaseContext(), "fb_my_security_verification_next");
                verifyPassword();
            }
        });
        // Starts disabled because the watcher reacts only when the text changes.
        nextBtn.setEnabled(false);
    }

    private void verifyPassword() {
        String account = UserManager2.getInstance().getAccount();
        String password = passwordConfirmView.getEditableText().toString();

        // The type derived from the stored account drives both the account validation and the
        // login request.
        RegUtils.AccountType accountType = RegUtils.getAccountType(account);
        String accountError = FormValidator.getAccountError(getActivity(), accountType, account);
        // The request is sent only when both the account check and the password empty check return
        // no error message; a password error is shown as a toast and focus returns to the field.
        if (StringUtils2.isEmpty(accountError)) {

            String passwordError = FormValidator.getPasswordEmptyError(getActivity(), password);
            if (StringUtils2.isEmpty(passwordError)) {

                String passwordEncrypted;
                try {
                    // Any encryption failure is rethrown unchecked, so it propagates out of the
                    // click handler instead of showing a message.
                    passwordEncrypted = RsaEncryptor.encrypt(password);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }

                new LoginApi(accountType, account, passwordEncrypted) {

                    @Override
                    protected void onStart() {
                        super.onStart();

                        mContextDelegate.showDialog(LoginingDialog.class);
                    }

                    @Override
                    protected void onSuccess(ApiResult data) {
                        handleResult(data);
                    }

                    protected void handleResult(ApiResult apiResult) {
                        // The base success handling runs first; only code 1 counts as a verified
                        // password, and any other code shows the server's own message.
                        super.onSuccess(apiResult);

                        if (apiResult.getCode() == 1) {
                            redirectToHref();

                        } else {
                            UiUtils.showToast(apiResult.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(ApiCallException e) {
                        super.onFailed(e);
                        UiUtils.showToast(R.string.user_center_tip_verify_fail);
                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        // Closes the dialog opened in onStart once the request has ended.
                        mContextDelegate.dismissDialog(LoginingDialog.class);
                    }

                    @Override
                    public boolean onHttpStatusException(HttpStatusException e) {
                        boolean handled;
                        // A 401 is read as a wrong password: the dialog is closed at once and
                        // returning true marks the status as handled. Any other status shows a
                        // generic failure toast and returns false, leaving the exception to the
                        // base handling.
                        if (ExceptionUtils.getHttpErrorCode(e) == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            Statistics2.getInstance().onEvent(getBaseContext(), "fb_my_security_verification_password_wrong");
                            mContextDelegate.dismissDialog(LoginingDialog.class);
                            UiUtils.showToast(R.string.user_center_tip_password_wrong);
                            handled = true;
                        } else {
                            UiUtils.showToast(R.string.user_center_tip_verify_fail);
                            handled = false;
                        }
                        return handled;
                    }
                }.call(getActivity());

            }else {
                Toast.makeText(this, passwordError, Toast.LENGTH_SHORT).show();
                passwordConfirmView.requestFocus();
            }
        }
    }

    protected void redirectToHref() {
        Router.getInstance().open(getActivity(), href);
        // Finishing this screen keeps it off the back stack behind the newly opened route.
        finish();
    }


    public static class LoginingDialog extends ProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return getString(R.string.progress_verify);
        }
    }

}
