/*
 * Confirmation dialog shown before an exchange, with confirm and cancel buttons; only the confirm
 * button reaches the registered OnExchangeListener.
 */
package com.live.puzzle.feature.exchange;

import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;

public class ExchangeDialog extends FbAlertDialogFragment {
    private OnExchangeListener onExchangeListener;

    @Override
    protected CharSequence getMessage() {
        return "确认兑换？";
    }

    @Override
    protected void onPositiveButtonClick() {
        // The base handling runs first and the listener is notified after; with no listener set,
        // confirming does only the base behavior.
        super.onPositiveButtonClick();
        if (null != onExchangeListener) {
            onExchangeListener.onClickExchange();
        }
    }

    @Override
    protected String getPositiveButtonLabel() {
        return "确认";
    }

    @Override
    protected String getNegativeButtonLabel() {
        return "取消";
    }

    public void setOnExchangeListener(OnExchangeListener onExchangeListener) {
        this.onExchangeListener = onExchangeListener;
    }

    /**
     * Callback for the confirm button only; it may be left unset.
     */
    public interface OnExchangeListener {
        void onClickExchange();
    }
}
