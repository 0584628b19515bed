package com.vallenix.android.im.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * A list of choices; the picked index goes to the listener.
 */
public class ListPickerDialog extends DialogFragment {
    private String[] items;
    private DialogInterface.OnClickListener listener;

    public void show(String[] items, FragmentManager manager, DialogInterface.OnClickListener listener) {
        this.items = items;
        this.listener = listener;
        // Kept across recreation, so the items and listener are still here when the screen is rebuilt.
        setRetainInstance(true);
        show(manager, ListPickerDialog.class.getSimpleName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setItems(items, listener).create();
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
