package com.vallenix.android.module.pk.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.vallenix.android.common.fragment.dialog.FbDialogFragment;

import unnamed.AppResources;
import unnamed.PkRes;

public class PKRankHelpDialog extends FbDialogFragment {
    ImageView closeButton;

    @Override
    protected Dialog innerCreateDialog(final Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getFbActivity(), AppResources.StyleRes2.Fb_Dialog);

        View dialogBody = LayoutInflater.from(getFbActivity()).inflate(PkRes.PkLayoutRes.pk_dialog_rank_help, null);
        dialog.setContentView(dialogBody);
        closeButton = (ImageView) dialogBody.findViewById(PkRes.PkIds.close_btn);
        closeButton.setOnClickListener(view -> dismiss());
        return dialog;
    }
}
