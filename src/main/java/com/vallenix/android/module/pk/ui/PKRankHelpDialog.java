/*
 * Shows the PK rank help in a dialog styled Fb_Dialog whose body is the pk_dialog_rank_help
 * layout; tapping the close_btn image dismisses the fragment.
 */
package com.vallenix.android.module.pk.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.vallenix.android.common.fragment.dialog.FbDialogFragment;

import unnamed.R;
public class PKRankHelpDialog extends FbDialogFragment {
    ImageView closeButton;

    @Override
    protected Dialog innerCreateDialog(final Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getFbActivity(), R.style.Fb_Dialog);

        // Inflated with no parent because the Dialog, not a view group, receives it through
        // setContentView.
        View dialogBody = LayoutInflater.from(getFbActivity()).inflate(R.layout.pk_dialog_rank_help, null);
        dialog.setContentView(dialogBody);
        closeButton = (ImageView) dialogBody.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(view -> dismiss());
        return dialog;
    }
}
