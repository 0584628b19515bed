/*
 * Base screen for checking an SMS code sent to phone; subclasses supply the verification type, the
 * initial data and the submit step. A Ticker counts down once per second from 60, or from the
 * value saved across recreation. Each tick and each edit of the code field call updateTryAgain,
 * which enables the title bar submit action when the field has text and sets up the retry link.
 * When the countdown ends, the link offers either quick verification, whose returned code is
 * submitted automatically, or a resend that restarts the countdown.
 */
package com.vallenix.android.module.account.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.module.account.api.PhoneVerificationApi;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.ui.RichInputCell;

import unnamed.HttpStatusException;
import unnamed.FormValidator;
import unnamed.UmengStatistics;
import unnamed.AppLogger;
import unnamed.RsaEncryptor;
import unnamed.UiUtils;
import unnamed.R;
import unnamed.ApiCallException;
import unnamed.KeyboardUtils;
import unnamed.HashUtils;

public abstract class AbstractMobileVerifyActivity extends BaseActivity {
    /**
     * Static, so every instance shares it; it is set only when a quick verification returns a
     * code, and IdentifyDialog reads it to pick its message.
     */
    private static boolean quickVerifying = false;
    /**
     * Read here to decide whether quick verification is still offered; this class doesn't assign
     * it.
     */
    protected static boolean quickVerifyUsed = false;
    @BindView(R.id.text_tip)
    protected TextView tipView;
    @BindView(R.id.input_vericode)
    protected RichInputCell vericodeInput;
    @BindView(R.id.title_bar)
    protected TitleBar titleBar;
    @BindView(R.id.try_again)
    protected TextView tryAgain;
    @RequestParam
    protected String phone;
    private Ticker ticker;
    /**
     * Code field text recorded before each edit; only its length is used, to decide what is
     * enabled.
     */
    private CharSequence lastInputText = "";
    /**
     * Counts resends made while the verify type is REGISTER; any value above zero stops the quick
     * verification offer.
     */
    private int resendCount = 0;
    private String quickVerifyCode;

    public static class IdentifyDialog extends ProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return quickVerifying ? "正在快速验证" : "正在验证";
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_mobile_verify;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ticker must exist before the watcher and the countdown, because both call into it.
        ticker = new Ticker();
        initTipView();
        initVericodeInput();
        initData();
        // After recreation the countdown resumes from the saved seconds instead of starting again
        // at 60.
        startCountdown(savedInstanceState != null ? savedInstanceState.getInt("ticker") : 60);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (ticker != null) {
            // Can be zero or negative once the countdown has ended, so a restored screen shows the
            // retry link at once.
            outState.putInt("ticker", ticker.getRemaining());
        }
    }

    protected abstract void initData();

    private void initTipView() {
        tipView.setText(getString(R.string.mobile_verify_sms_sent_tip, phone));
    }

    private void initVericodeInput() {
        EditText inputEt = (EditText) vericodeInput.findViewById(R.id.text_input);
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastInputText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluates the submit and retry state with the current countdown value on
                // every edit.
                updateTryAgain(ticker.getRemaining(), lastInputText.length());
            }

        });
    }

    protected void resetInput() {
        vericodeInput.getInputView().setText(null);
        lastInputText = "";
        // The length is zero here, so the submit action is disabled and, if the countdown is over,
        // the retry link is enabled.
        updateTryAgain(ticker.getRemaining(), lastInputText.length());
    }

    protected abstract PhoneVerificationApi.Type getVerifyType();

    protected abstract void submitVerifyCode(String phone, String vericode);

    private void requestVerifyCode(String data) {
        // Shows the disabled 60-second label at once, so the link can't be tapped again while the
        // request is running.
        updateTryAgain(60, lastInputText.length());
        new PhoneVerificationApi(data, getVerifyType()) {
            @Override
            protected void onSuccess(String result) {
                super.onSuccess(result);
                UiUtils.showToast(R.string.tip_mobile_verify_code_sent);
                UmengStatistics.getInstance().onEvent(getBaseContext(), "fb_retrieve_phone_verify_resend_succ");
            }

            @Override
            protected void onPreconditionFailed() {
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
            protected boolean onHttpStatusException(HttpStatusException e) {
                boolean accept = super.onHttpStatusException(e);
                if (accept) {
                    UmengStatistics.getInstance().onEventWithData(getBaseContext(), "fb_retrieve_phone_verify_resend_fail", e);
                }
                return accept;
            }

            @Override
            protected void onFailed(ApiCallException e) {
                UmengStatistics.getInstance().onEventWithData(getBaseContext(), "fb_retrieve_phone_verify_resend_fail", e);
                super.onFailed(e);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Restarts the 60-second countdown when the request finishes.
                startCountdown(60);
            }
        }.call(this);
    }

    private void quickVerify(String data) {
        new PhoneVerificationApi(data, getVerifyType()) {
            @Override
            protected void onSuccess(String result) {
                super.onSuccess(result);
                // A non-null result is taken to be the verification code itself.
                quickVerifyCode = result;
                if (quickVerifyCode != null) {
                    quickVerifying = true;
                    mContextDelegate.showDialog(IdentifyDialog.class);
                    // After one second the code is submitted and also written into the field;
                    // writing it fires the watcher, which updates the submit and retry state.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            submitVerifyCode(phone, quickVerifyCode);
                            vericodeInput.getInputView().setText(quickVerifyCode);
                        }
                    }, 1000);
                } else {
                    UiUtils.showToast("快速验证失败，请重试");
                }
            }

            @Override
            protected void onPreconditionFailed() {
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
            }
        }.call(this);
    }

    private void startCountdown(int secondCount) {
        ticker.start(secondCount);
    }

    class Ticker {
        private Handler handler;
        private int remaining;

        public void start(int count) {
            // The handler is created on the first start and reused by every later start.
            if (handler == null) {
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        updateTryAgain(remaining, lastInputText.length());
                        if (remaining > 0) {
                            scheduleTick();
                        }
                        // Each message shows the current value, schedules the next tick only while
                        // the value is above zero, then decrements. Example: start(2) shows 2, 1
                        // and 0 a second apart and leaves remaining at -1.
                        remaining--;
                    }
                };
            }
            remaining = count;
            // Removing pending ticks before posting a new one stops a restarted countdown from
            // running two chains of messages.
            cancelTick();
            handler.sendEmptyMessage(1);
        }

        private void cancelTick() {
            handler.removeMessages(1);
        }

        private void scheduleTick() {
            handler.sendEmptyMessageDelayed(1, 1000L);
        }

        public int getRemaining() {
            return remaining;
        }
    }

    private void updateTryAgain(int remaining, int length) {
        // Any text in the code field enables the title bar's right action; the listener is
        // installed again on each call and submits only when checkVeriCode accepts the code.
        if (length > 0) {
            titleBar.setRightEnabled(true);
            titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
                @Override
                public void onRightClick() {
                    KeyboardUtils.hideKeyboard(getActivity(), vericodeInput);
                    String vericode = vericodeInput.getInputText();
                    if (FormValidator.checkVeriCode(getActivity(), vericode)) {
                        submitVerifyCode(phone, vericode);
                    }
                }
            });
        } else {
            titleBar.setRightEnabled(false);
        }
        if (remaining <= 0) {
            // Quick verification is offered only while quickVerifyUsed is false and no register
            // resend has happened; otherwise a plain resend is offered.
            if (!quickVerifyUsed && resendCount == 0) {
                tryAgain.setText("没收到？试试快速验证");
                // The link stays disabled while the code field has text, so it can be tapped only
                // with an empty field.
                if (length > 0) {
                    tryAgain.setEnabled(false);
                } else {
                    tryAgain.setEnabled(true);
                }
                tryAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmengStatistics.getInstance().onEvent(getActivity(), "fb_registered_verify_quick_access");
                        try {
                            // The quick request encrypts the phone, the current time and the last
                            // six characters of the string form of a hash of a fixed prefix plus
                            // the phone.
                            String hash = String.valueOf(HashUtils.hash("examplesoft" + phone));
                            String tail = hash.substring(hash.length() - 6);
                            String rsaPlainText = phone + ":" + Long.toString(System.currentTimeMillis()) + ":" + tail;
                            String encryptCode = RsaEncryptor.encrypt(rsaPlainText);
                            quickVerify(encryptCode);
                        } catch (Exception e) {
                            AppLogger.error(getActivity(), e);
                        }
                    }
                });
            } else {
                tryAgain.setText("重发验证码");
                if (length > 0) {
                    tryAgain.setEnabled(false);
                } else {
                    tryAgain.setEnabled(true);
                }
                tryAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmengStatistics.getInstance().onEvent(getBaseContext(), "fb_retrieve_phone_verify_resend");
                        try {
                            String rsaPlainText = phone + ":" + Long.toString(System.currentTimeMillis());
                            String encryptCode = RsaEncryptor.encrypt(rsaPlainText);
                            requestVerifyCode(encryptCode);
                            // Only REGISTER resends are counted, so for other types the choice
                            // between quick verification and resend depends on quickVerifyUsed
                            // alone.
                            if (getVerifyType() == PhoneVerificationApi.Type.REGISTER) {
                                resendCount++;
                            }
                        } catch (Exception e) {
                            AppLogger.error(getActivity(), e);
                        }
                    }
                });
            }
        } else {
            // While counting down, the link shows the seconds left and stays disabled whatever the
            // field holds.
            tryAgain.setText("重发验证码（" + remaining + "）");
            tryAgain.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
