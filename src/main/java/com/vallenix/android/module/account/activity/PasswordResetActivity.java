/*
 * Lets a signed-in user change their password. The current-password field is shown only when the
 * account has one. That is known either from the password UserManager2 holds when the activity is
 * constructed, or from a CheckPasswordApi reply. On submit the inputs are validated, RSA-encrypted
 * and sent through EditPasswordApi. Success clears the stored password, logs out and restarts the
 * task at the login screen, while the overridden error callbacks only show toasts.
 */
package com.vallenix.android.module.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.module.account.api.CheckPasswordApi;
import com.vallenix.android.module.account.api.EditPasswordApi;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.ui.RichInputCell;

import unnamed.UserManager2;
import unnamed.UmengStatistics;
import unnamed.AppLogger;
import unnamed.R;
import unnamed.Router;
import unnamed.RsaEncryptor;
import unnamed.StringUtils2;
import unnamed.UiUtils;
import unnamed.FormValidator;

@Route("/account/password/reset")
public class PasswordResetActivity extends BaseActivity {
    @BindView(R.id.simple_password_tip)
    ViewGroup simplePasswordTipView;
    @BindView(R.id.input_password)
    RichInputCell passwordInput;
    @BindView(R.id.input_password_new)
    RichInputCell passwordNewInput;
    @BindView(R.id.input_password_confirm)
    RichInputCell passwordConfirmInput;
    @BindView(R.id.text_submit)
    View submitView;

    /**
     * Filled from the route request; when true the simple_password_tip view is shown, otherwise it
     * is removed from the layout.
     */
    @RequestParam
    private boolean isShowSimplePasswordTip;

    /**
     * Set when the instance is constructed, from whatever password UserManager2 holds then; false
     * may later be corrected by the server check, while true is never rechecked.
     */
    private boolean hasOldPassword = !StringUtils2.isEmpty(UserManager2.getInstance().getPassword());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        simplePasswordTipView.setVisibility(isShowSimplePasswordTip ? View.VISIBLE : View.GONE);
        // With a stored password the field is updated at once; otherwise the server is asked, and
        // the field keeps the state the layout gives it until the reply arrives.
        if (hasOldPassword) {
            updatePasswordInput();
        } else {
            new CheckPasswordApi() {
                @Override
                protected void onCheckResult(boolean hasOldPassword) {
                    // The reply overwrites the field, so submitPasswordChange reads the server's
                    // answer once it has arrived; a submit before then sees false and sends no old
                    // password.
                    PasswordResetActivity.this.hasOldPassword = hasOldPassword;
                    updatePasswordInput();
                }
            }.call(getActivity());
        }
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengStatistics.getInstance().onEvent(getBaseContext(), "fb_my_submit_modify_password");
                submitPasswordChange();
            }
        });
    }

    private void updatePasswordInput() {
        // GONE rather than INVISIBLE, so the hidden field takes no space; focus moves to it only
        // when it is shown.
        passwordInput.setVisibility(hasOldPassword ? View.VISIBLE : View.GONE);
        if (hasOldPassword) {
            passwordInput.requestFocus();
        }
    }

    private void submitPasswordChange() {
        // Stays null when there is no current password, which keeps oldEncrypted null in the
        // request.
        String oldPassword = null;
        if (hasOldPassword) {
            oldPassword = passwordInput.getInputText();
            String error = FormValidator.passwordErrorForMessages(
                    oldPassword, "请输入当前密码", "当前密码错误");
            if (!TextUtils.isEmpty(error)) {
                UiUtils.showToast(getActivity(), error);
                return;
            }
        }

        String newPassword = passwordNewInput.getInputText();
        String confirm = passwordConfirmInput.getInputText();
        // Checks the new password and its repeat together; a non-empty result is a failed rule,
        // shown as a toast, and the submit stops.
        String error = FormValidator.getPasswordError(getActivity(), newPassword, confirm,
                "请输入新密码", "请重复密码", "两次输入密码不一致");
        if (!TextUtils.isEmpty(error)) {
            UiUtils.showToast(getActivity(), error);
            return;
        }

        String oldEncrypted = null;
        String newEncrypted = null;
        // Both values are encrypted before any request; if either call throws, the error is logged
        // and nothing is sent, with no message to the user.
        try {
            if (oldPassword != null) {
                oldEncrypted = RsaEncryptor.encrypt(oldPassword);
            }
            newEncrypted = RsaEncryptor.encrypt(newPassword);
        } catch (Exception e) {
            AppLogger.error(this, e);
            return;
        }

        new EditPasswordApi(oldEncrypted, newEncrypted) {
            @Override
            protected void onSuccess(Void aVoid) {
                super.onSuccess(aVoid);
                UiUtils.showToast(getActivity(), "密码修改成功");
                UserManager2.getInstance().clearPassword();
                logoutAndGoToLogin();
                finish();
            }

            @Override
            protected void onUnauthorized() {
                UiUtils.showToast(getActivity(), "密码输入错误");
            }

            @Override
            protected void onInvalidOldPassword() {
                UiUtils.showToast(getActivity(), "修改密码失败");
            }

            @Override
            protected void onPasswordRejected() {
                UiUtils.showToast(getString(R.string.edit_password_simple_tip));
            }

            @Override
            protected Class<? extends FbProgressDialogFragment> getLoadingDialogClass() {
                return EditPasswordDialog.class;
            }
        }.call(getActivity());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.profile_activity_edit_password;
    }

    protected void logoutAndGoToLogin() {
        // NEW_TASK together with CLEAR_TASK starts login in a fresh task, dropping the existing
        // back stack so Back cannot return to the signed-in screens.
        UserManager2.getInstance().logout();
        Router.getInstance()
                .navigate(getActivity(), "/login", 0, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /**
     * Named by getLoadingDialogClass, so the password request shows this progress dialog with its
     * own message while it runs.
     */
    public static class EditPasswordDialog extends ProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return "正在修改密码";
        }
    }
}
