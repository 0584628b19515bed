/*
 * Shows a popup menu whose two entries open score web pages and whose root area closes it on tap.
 * innerCreateDialog builds the view and its clicks, and onStart later makes the window transparent
 * and undimmed.
 */
package com.vallenix.android.uni.feature.points.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;
import com.vallenix.android.common.fragment.dialog.FbDialogFragment;
import com.live.puzzle.R;

import unnamed.ScoreWebUrls;

public class PointsMoreMenuDialog extends FbDialogFragment {
    /**
     * Top inset in pixels, converted once from 50dp when the fragment is constructed.
     */
    private final int topPadding = ConvertUtils.dp2px(50);

    @Override
    protected Dialog innerCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getFbActivity(), R.style.Fb_Dialog);
        View contentView = LayoutInflater.from(getFbActivity()).inflate(2130969275, null);
        contentView.setPadding(0, topPadding, ConvertUtils.dp2px(15), 0);

        contentView.findViewById(R.id.menu_item_points_detail).setOnClickListener(view -> {
            // The dialog stays open when the open call reports false.
            if (ScoreWebUrls.openScoreDetail(getContext())) {
                dismiss();
            }
        });
        contentView.findViewById(R.id.menu_item_points_desc).setOnClickListener(view -> {
            if (ScoreWebUrls.openScoreQa(getContext())) {
                dismiss();
            }
        });
        contentView.findViewById(R.id.container_root).setOnClickListener(view -> dismiss());
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart, after the dialog exists, so the padded layout floats over the screen
        // with no backdrop.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setDimAmount(0f);
    }
}
