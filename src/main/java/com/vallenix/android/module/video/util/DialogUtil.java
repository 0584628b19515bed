/*
 * Builds and shows simple alert dialogs as support-library DialogFragments for an FbActivity. The
 * show helpers create a fragment through the factory methods and add it to the activity's support
 * fragment manager. The fragment keeps the title, message and button texts in its argument Bundle
 * and builds an AlertDialog from them in onCreateDialog. Button clicks go to one listener held in
 * a static field, which each factory call overwrites, so the positive and negative buttons share
 * it and are told apart only through the listener's which argument.
 */
package com.vallenix.android.module.video.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.vallenix.android.common.activity.FbActivity;

public class DialogUtil {
    /**
     * The fragment tag is the activity's simple class name plus "Dialog", so every dialog shown
     * from one activity carries the same tag, e.g. "VideoActivityDialog".
     */
    public static void showAlertDialog(FbActivity activity, String title, String msg, 
            String positive, DialogInterface.OnClickListener listener) {
        createAlertDialog(title, msg, positive, listener).show(
                activity.getSupportFragmentManager(), activity.getClass().getSimpleName() + "Dialog");
    }

    public static void showAlertDialogWithNegative(FbActivity activity, String title, String msg, 
            String positive, String negative, DialogInterface.OnClickListener listener) {
        createAlertDialogWithNegative(title, msg, positive, negative, listener).show(
                activity.getSupportFragmentManager(), activity.getClass().getSimpleName() + "Dialog");
    }

    public static DialogFragment createAlertDialog(String title, String msg, 
            String positive, DialogInterface.OnClickListener listener) {
        return AlertDialogFragment.newInstance(title, msg, positive, listener);
    }

    public static DialogFragment createAlertDialogWithNegative(String title, String msg, 
            String positive, String negative, DialogInterface.OnClickListener listener) {
        return AlertDialogFragment.newInstanceWithNegative(title, msg, positive, negative, listener);
    }

    public static class AlertDialogFragment extends DialogFragment {
        /**
         * Static, so one listener is shared by every AlertDialogFragment. Creating a second
         * fragment replaces the listener the first one reads when its dialog is built. It is not
         * stored in the arguments Bundle.
         */
        private static DialogInterface.OnClickListener listener;

        public static AlertDialogFragment newInstance(String title, String alertMsg, 
                String positiveBtnText, DialogInterface.OnClickListener listener) {
            // A null negative text makes onCreateDialog skip the negative button.
            return newInstanceWithNegative(title, alertMsg, positiveBtnText, null, listener);
        }

        public static AlertDialogFragment newInstanceWithNegative(String title, String alertMsg, 
                String positiveBtnText, String negativeBtnText, DialogInterface.OnClickListener listener) {
            AlertDialogFragment fragment = new AlertDialogFragment();

            Bundle args = new Bundle();
            args.putString("title", title);
            args.putString("msg", alertMsg);
            args.putString("negative", negativeBtnText);
            args.putString("positive", positiveBtnText);
            AlertDialogFragment.listener = listener;
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Reads the keys written by newInstanceWithNegative. A fragment created any other way
            // has no arguments for these reads.
            String title = getArguments().getString("title");
            String alertMsg = getArguments().getString("msg");
            String positiveBtnText = getArguments().getString("positive");
            String negativeBtnText = getArguments().getString("negative");

            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(title)
                    .setMessage(alertMsg)
                    .setPositiveButton(positiveBtnText, listener);
            if (negativeBtnText != null) {
                // Both buttons receive the same static listener.
                builder.setNegativeButton(negativeBtnText, listener);
            }

            // Create the AlertDialog object and return it
            return builder.create();
        }
    }
}
