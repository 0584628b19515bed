/*
 * Shows the user's balance with withdraw, exchange and close buttons. getInstance stores the
 * balance and an optional button color in the arguments bundle. onCreate reads them back into
 * fields, and createView inflates the layout, binds the views and applies both values in initView.
 * Withdraw and exchange each notify the OnBtnClickListener and then dismiss the dialog; close only
 * dismisses.
 */
package com.live.puzzle.feature.exchange;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ConvertUtils;
import com.vallenix.android.ui.RoundCornerButton;
import com.live.puzzle.R;
import com.live.puzzle.dialog.PuzzleBaseDialog;
import com.live.puzzle.utils.PuzzleUtils;

public class ExchangeNotifyDialog extends PuzzleBaseDialog {

    private static final String KEY_BALANCE = "KEY_BALANCE";
    private static final String KEY_BTN_COLOR = "KEY_BTN_COLOR";

    @BindView(R.id.close_btn)
    ImageView closeBtn;
    @BindView(R.id.balance_value)
    TextView balanceValue;
    @BindView(R.id.withdraw_btn)
    RoundCornerButton withdrawBtn;
    @BindView(R.id.exchange_btn)
    RoundCornerButton exchangeBtn;

    private int balance;
    private int btnColor;

    private OnBtnClickListener onBtnClickListener;

    public static ExchangeNotifyDialog getInstance(int balance) {
        // Passing 0 as the color means the exchange button keeps the color from its layout.
        return getInstance(balance, 0);
    }

    public static ExchangeNotifyDialog getInstance(int balance, int btnColor) {
        ExchangeNotifyDialog dialog = new ExchangeNotifyDialog();
        // Keeping the values in the fragment arguments instead of in fields lets onCreate read
        // them again when the fragment is recreated.
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_BALANCE, balance);
        bundle.putInt(KEY_BTN_COLOR, btnColor);
        dialog.setArguments(bundle);
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setBackgroundColor(Color.WHITE);
        dialog.setRadius(ConvertUtils.dp2px(20));
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        balance = getArguments().getInt(KEY_BALANCE);
        btnColor = getArguments().getInt(KEY_BTN_COLOR);
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_puzzle_exchange_notify, container, false);
        // Binding has to happen before initView, because initView writes to the bound views.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setBackground(null);
        return view;
    }

    protected void initView() {
        balanceValue.setText(PuzzleUtils.getMoneyStr(balance) + "元");
        // Withdraw is clickable only at 2000 or more; a balance of 1999 leaves it disabled while
        // exchange stays available.
        withdrawBtn.setEnabled(balance >= 2000);
        // 0 is the "no color" value from the one-argument getInstance, so a fully transparent
        // color, which is also 0, cannot be requested.
        if (0 != btnColor) {
            exchangeBtn.setRoundBackgroundColor(btnColor);
            exchangeBtn.postInvalidate();
        }
        // The listener runs before dismiss, so a host can change the dialog's dismiss listener
        // inside the callback and have that change apply to this dismissal.
        withdrawBtn.setOnClickListener(view -> {
            if (null != onBtnClickListener) {
                onBtnClickListener.onClickWithdraw();
            }
            dismiss();
        });
        exchangeBtn.setOnClickListener(view -> {
            if (null != onBtnClickListener) {
                onBtnClickListener.onClickExchange();
            }
            dismiss();
        });
        closeBtn.setOnClickListener(view -> dismiss());
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    /**
     * Both callbacks fire just before the dialog dismisses itself; with no listener set, the
     * buttons only dismiss.
     */
    public interface OnBtnClickListener {
        void onClickExchange();
        void onClickWithdraw();
    }
}
