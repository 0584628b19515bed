/*
 * Collects a name and an account for a withdrawal and hands them to a SubmitListener. getInstance
 * stores an optional button colour in the arguments and onCreate reads it back. onCreateView binds
 * the views and calls initView, which tints the submit button, wires it to the listener and shows
 * the balance string set through setAmountStr. Two text watchers keep name and account in step
 * with the fields and re-check whether submit is enabled after each edit. The dialog never
 * dismisses itself on submit; within this class only the close button closes it.
 */
package com.live.puzzle.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.vallenix.android.ui.RoundCornerButton;
import com.live.puzzle.R;

import java.util.regex.Pattern;

public class WithdrawDialog extends PuzzleBaseDialog {

    /**
     * Argument key for the button colour. Keeping the colour in the arguments rather than only in
     * a field lets it survive when the fragment is recreated.
     */
    private static final String KEY_BTN_COLOR = "KEY_BTN_COLOR";
    private SubmitListener submitListener;
    @BindView(R.id.btnClose)
    ImageView btnClose;
    @BindView(R.id.etName)
    TextView etName;
    @BindView(R.id.etAccount)
    EditText etAccount;
    @BindView(R.id.btnSubmit)
    RoundCornerButton btnSubmit;
    Unbinder unbinder;
    @BindView(R.id.tvBalance)
    TextView tvBalance;
    private String name;
    private String account;
    private String amountStr;
    /**
     * Zero means the layout's colour is kept; initView only applies a non-zero value.
     */
    private int btnColor;

    /**
     * Passes 0, which leaves the submit button's colour unchanged.
     */
    public static WithdrawDialog getInstance() {
        return getInstance(0);
    }

    public static WithdrawDialog getInstance(int btnColor) {
        WithdrawDialog dialog = new WithdrawDialog();
        Bundle arg = new Bundle();
        arg.putInt(KEY_BTN_COLOR, btnColor);
        dialog.setArguments(arg);
        dialog.setCanceledBack(true);
        // Touching outside does not close this dialog, so a stray tap does not lose typed input;
        // back still closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setBackgroundColor(Color.WHITE);
        dialog.setRadius(ConvertUtils.dp2px(20));
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are missing only if the instance was not made through getInstance, and
        // btnColor then stays 0.
        if (getArguments() != null) {
            btnColor = getArguments().getInt(KEY_BTN_COLOR);
        }
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_withdraw, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before initView, which uses the bound views.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        if (btnColor != 0) {
            btnSubmit.setRoundBackgroundColor(btnColor);
            // Invalidates the button so the new background colour is drawn.
            btnSubmit.postInvalidate();
        }
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitListener != null) {
                    // Passes the values last captured by the text watchers, not a fresh read of
                    // the fields.
                    submitListener.onSubmit(name, account);
                }
            }
        });
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A null Editable is treated as empty so that the length checks in
                // changeBtnSubmitStatus see an empty string.
                final String nameStr = s != null ? s.toString() : "";
                setName(nameStr);
                changeBtnSubmitStatus();
            }
        });
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                final String accountStr = s != null ? s.toString() : "";
                setAccount(accountStr);
                changeBtnSubmitStatus();
            }
        });
        // Shows whatever setAmountStr stored before the view was created; a later call does not
        // update the text.
        tvBalance.setText(getAmountStr());
    }

    @OnClick({R.id.btnClose})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnClose:
                // Hides the keyboard opened for the input fields before the dialog closes, so it
                // does not stay on screen.
                KeyboardUtils.hideSoftInput(view);
                dismiss();
                break;
        }
    }

    private void changeBtnSubmitStatus() {
        boolean isPhone = false;
        boolean isEmail = false;
        // The patterns are checked only for a non-empty account; a null or empty account leaves
        // both flags false.
        if (account != null && account.length() > 0) {
            isPhone = Pattern.matches("^1\\d{10}$", account);
            isEmail = Pattern.matches("^([a-z0-9_\\.-]+)@([\\da-z\\.-]+)\\.([a-z\\.]{2,6})$", account);
        }
        boolean status = (isPhone || isEmail) && name != null && name.length() > 0;
        btnSubmit.setEnabled(status);
    }

    public void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public String getAmountStr() {
        return amountStr;
    }

    public void setAmountStr(String amountStr) {
        this.amountStr = amountStr;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Receives the name and account exactly as typed; the implementer decides what happens next,
     * including whether to close the dialog.
     */
    public interface SubmitListener {
        void onSubmit(String name, String account);
    }
}
