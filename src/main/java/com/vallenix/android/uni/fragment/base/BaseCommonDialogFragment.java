/*
 * A base for two-button dialogs: it creates a dialog in the Fb_Dialog style, sets a
 * subclass-chosen layout as its content, then lets the subclass set up its views before it wires
 * the two buttons. Subclasses supply the layout and view setup, and may override the button texts
 * and click handlers.
 */
package com.vallenix.android.uni.fragment.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.fragment.dialog.FbDialogFragment;
import com.live.puzzle.R;

public abstract class BaseCommonDialogFragment extends FbDialogFragment {
    @Override
    protected Dialog innerCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = newDialog();
        // The layout is inflated without a parent and becomes the whole dialog content, so it must
        // contain the positive_btn and cancel_btn TextViews that bindButtons looks up.
        dialog.setContentView(LayoutInflater.from(getFbActivity()).inflate(getLayoutId(), null));
        return dialog;
    }

    @Override
    protected void afterViewsInflate(Dialog dialog) {
        super.afterViewsInflate(dialog);
        // Subclass setup runs before the buttons are bound, so initViews can read views but button
        // texts are set afterward by bindButtons.
        initViews(dialog);
        bindButtons(dialog);
    }

    protected Dialog newDialog() {
        return new Dialog(getFbActivity(), R.style.Fb_Dialog);
    }

    protected void bindButtons(Dialog dialog) {
        TextView positiveButton = (TextView) dialog.findViewById(R.id.positive_btn);
        positiveButton.setText(getPositiveText());

        TextView negativeButton = (TextView) dialog.findViewById(R.id.cancel_btn);
        negativeButton.setText(getNegativeText());

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPositiveClick();
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNegativeClick();
            }
        });
    }

    protected String getPositiveText() {
        return getString(R.string.ok);
    }

    protected String getNegativeText() {
        return getString(R.string.cancel);
    }

    protected void onPositiveClick() {
        dismiss();
    }

    /**
     * Cancel dismisses the dialog and then reports the cancel through onCancel; the positive path
     * only dismisses.
     */
    protected void onNegativeClick() {
        dismiss();
        onCancel();
    }

    protected abstract void initViews(Dialog dialog);
    protected abstract int getLayoutId();
}
