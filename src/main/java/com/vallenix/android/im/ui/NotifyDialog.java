/*
 * Shows a non-cancelable alert with a message and confirm and cancel buttons, using the message
 * and confirm listener that showNotifyDialog stores before the framework calls onCreateDialog. The
 * fragment instance is retained, so these fields survive activity recreation, and onDestroyView
 * keeps the recreated dialog from being removed.
 */
package com.vallenix.android.im.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import unnamed.R;

/**
 * 对话框
 */
public class NotifyDialog extends DialogFragment {
    private String message;
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    /**
     * Serves both as the fragment tag passed to show and as the log tag.
     */
    String tag = "notifyDialog";

    public void showNotifyDialog(String message, FragmentManager manager, DialogInterface.OnClickListener listener) {
        this.message = message;
        this.positiveListener = listener;

        // With cancelling disabled, back presses and outside touches do not close the dialog; only
        // its buttons do.
        setCancelable(false);
        setRetainInstance(true);
        try {
            show(manager, tag);
        }catch (Exception e){
            Log.e(tag, "show notify dialog error, activity has been destroyed");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message).setPositiveButton(R.string.confirm, positiveListener)
                .setNegativeButton(R.string.cancel,
                        negativeListener == null ? new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dismiss();
                            }
                        } : negativeListener);

        return builder.create();
    }

    @Override
    public void onDestroyView() {
        // Kept across recreation, so the dismiss that comes with the old view must not remove it.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
