package com.live.puzzle.dialog;

import android.content.DialogInterface;

import com.mylhyl.circledialog.BaseCircleDialog;

/**
 * Base of the quiz's round dialogs (deal, withdraw, exchange notice). The screen that shows one
 * may listen for its dismissal, e.g. to finish itself; setting null stops listening.
 */
public abstract class PuzzleBaseDialog extends BaseCircleDialog {

    private OnDismissListener onDismissListener;

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
