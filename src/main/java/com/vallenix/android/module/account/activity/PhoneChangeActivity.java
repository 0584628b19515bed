/*
 * Lets the signed-in user replace their phone number in three steps that share the pendingPhone
 * field. A click on next checks the number's format, stores it and asks the server whether it is
 * already in use, and a not-found answer opens a confirmation dialog. When that dialog's button
 * click arrives as a broadcast, the number is encrypted together with a timestamp and a
 * verification code is requested. Once that request succeeds, the verification screen opens. A
 * progress dialog covers each server call.
 */
package com.vallenix.android.module.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.module.account.api.PhoneVerificationApi;
import com.vallenix.android.router.annotation.Route;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import unnamed.ApiCallException;
import unnamed.BroadcastRegistry;
import unnamed.DialogButtonClickIntent;
import unnamed.FormValidator;
import unnamed.PhoneNumberRequest;
import unnamed.R;
import unnamed.Router;
import unnamed.RsaEncryptor;
import unnamed.Statistics2;
import unnamed.StringUtils2;
import unnamed.UiUtils;

@Route("/account/phone/change")
public class PhoneChangeActivity extends BaseActivity {
    /**
     * Carries the number from the click to the dialog broadcast, and is set only after the format
     * check passes.
     */
    private String pendingPhone;

    @BindView(R.id.new_phone_number)
    EditText newPhoneNumberView;

    @BindView(R.id.btn_next)
    Button nextBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // This subscription is what delivers the dialog button broadcasts to onBroadcast below.
        return super.onCreateBroadcastConfig()
                .addReceiver("DIALOG_BUTTON_CLICKED", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        super.onBroadcast(intent);
        if (!intent.getAction().equals("DIALOG_BUTTON_CLICKED")) {
            return;
        }

        DialogButtonClickIntent dialogButtonClickIntent = new DialogButtonClickIntent(intent);
        // Only clicks from a ConfirmDialog shown by this activity continue; broadcasts from other
        // dialogs are ignored.
        if (dialogButtonClickIntent.isShownBy(this, ConfirmDialog.class)) {
            // The plain text is the number, a colon and the current time in milliseconds, so phone
            // 13800138000 at time 1000 gives "13800138000:1000" before encryption.
            String message = pendingPhone + ":" + Long.toString(System.currentTimeMillis());
            try {
                sendPhoneVerifyCode(RsaEncryptor.encrypt(message), pendingPhone);
            } catch (Exception e) {
                // An encryption failure only prints the stack trace, so no code is requested and
                // no message is shown.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_phone_number;
    }

    private void initViews() {
        newPhoneNumberView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
                Statistics2.getInstance().onEvent(getBaseContext(), "fb_my_change_phone_next");
                // On a failed format check the click ends and pendingPhone keeps its earlier
                // value.
                if (!FormValidator.checkMobile(getActivity(), newPhoneNumberView.getEditableText().toString())) {
                    return;
                }

                pendingPhone = newPhoneNumberView.getEditableText().toString();
                checkPhoneAvailable(pendingPhone);
            }
        });
        nextBtn.setEnabled(false);
    }

    private void checkPhoneAvailable(final String phone) {
        new PhoneNumberRequest(phone) {
            @Override
            protected void onStart() {
                super.onStart();
                mContextDelegate.showDialog(ProgressDialogFragment.class);
            }

            // A no-content reply is treated as the number being taken, while a not-found reply
            // means it is free and leads on to confirmation.
            @Override
            protected void onNoContent() {
                UiUtils.showToast(R.string.tip_mobile_conflict);
            }

            @Override
            protected void onNotFound() {
                showConfirmDialog(phone);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                mContextDelegate.dismissDialog(ProgressDialogFragment.class);
            }
        }.call(getActivity());
    }

    private void showConfirmDialog(String phone) {
        Bundle data = new Bundle();
        // This key must match the one ConfirmDialog reads in its onCreate.
        data.putString("new.phone.number", phone);
        mContextDelegate.showDialog(ConfirmDialog.class, data);
    }

    private void sendPhoneVerifyCode(final String message, final String phone) {
        mContextDelegate.showDialog(ProgressDialogFragment.class);
        new PhoneVerificationApi(message, PhoneVerificationApi.Type.REGISTER) {
            @Override
            protected void onSuccess(String msg) {
                super.onSuccess(msg);
                // Routing happens only here, after the server accepts the request; the other
                // handlers show a toast and leave the user on this screen.
                navigateToPhoneVerification(phone);
                Statistics2.getInstance().onEvent(getBaseContext(), "fb_my_confirm_phone_send_verify_succ");
            }

            @Override
            protected void onPreconditionFailed() {
                UiUtils.showToast(R.string.tip_mobile_verify_code_too_frequently);
            }

            @Override
            protected void onConflict() {
                UiUtils.showToast(getString(R.string.tip_mobile_conflict));
            }

            @Override
            protected void onNotFound() {
                UiUtils.showToast(getString(R.string.user_center_phone_number_not_exist));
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

    protected void navigateToPhoneVerification(String phone) {
        // For phone 13800138000 this opens
        // /account/phone/verification?phone=13800138000&from=page.phonenumber.
        String path = String.format("/account/phone/verification?phone=%s&from=%s",
                phone, "page.phonenumber");
        Router.getInstance().open(getActivity(), path);
    }

    public static class ConfirmDialog extends FbAlertDialogFragment {
        private String phone;
        @Override
        protected String getTitle() {
            return "确认手机号码";
        }

        @Override
        protected CharSequence getMessage() {
            return buildMessage();
        }

        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            // Reads the number that showConfirmDialog put in the arguments; buildMessage uses it,
            // so this must run before the message is built.
            phone = getArguments().getString("new.phone.number");
        }

        protected String buildMessage() {
            // The number is passed through StringUtils2.formatMobile before it is shown under the
            // fixed text.
            return "我们将发送验证码短信到这个号码\n" + StringUtils2.formatMobile(phone);
        }

        @Override
        protected void onPositiveButtonClick() {
            super.onPositiveButtonClick();
            Statistics2.getInstance().onEvent(getFbActivity(), "fb_my_confirm_phone_confirm");
        }

        @Override
        protected void onNegativeButtonClick() {
            super.onNegativeButtonClick();
            // The negative button and cancel log the same event, so both count as a cancel in the
            // statistics.
            Statistics2.getInstance().onEvent(getFbActivity(), "fb_my_confirm_phone_cancel");
        }

        @Override
        protected void onCancel() {
            super.onCancel();
            Statistics2.getInstance().onEvent(getFbActivity(), "fb_my_confirm_phone_cancel");
        }
    }
}
