/*
 * Dialog that lets the user pick one of three font sizes, stored as index 0 (small), 1 (normal) or
 * 2 (large). innerCreateDialog inflates the layout and grabs the three option views and the
 * container, then setupViews highlights the saved choice and wires the clicks. Picking an option
 * saves the index through FontSizeConfig, sends a broadcast with the action "update.font.size" and
 * then closes the dialog.
 */
package com.vallenix.android.essay.feature.exercise.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.common.fragment.dialog.FbDialogFragment;

import unnamed.R;
import unnamed.FontSizeConfig;
import unnamed.IntentHolder;
import unnamed.WindowUiUtils;

public class EssayAdjustFontSizeFragment extends FbDialogFragment {
    private TextView smallSizeView;
    private TextView normalSizeView;
    private TextView largeSizeView;
    private ViewGroup mainContainer;

    @Override
    public Dialog innerCreateDialog(Bundle savedInstanceState) {
        View dialogContainer = LayoutInflater.from(getFbActivity()).inflate(
                R.layout.essay_adjust_font_size_fragment, null);
        mainContainer = (ViewGroup) dialogContainer.findViewById(R.id.main_container);
        smallSizeView = (TextView) dialogContainer.findViewById(R.id.small_size_view);
        normalSizeView = (TextView) dialogContainer.findViewById(R.id.normal_size_view);
        largeSizeView = (TextView) dialogContainer.findViewById(R.id.large_size_view);
        // setupViews must run after the four lookups above, since it reads those fields and
        // attaches listeners to them.
        setupViews();
        Dialog dialog = new Dialog(getFbActivity(), R.style.Fb_Dialog);
        dialog.setContentView(dialogContainer);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        WindowUiUtils.enableLightStatusBar(dialog.getWindow());
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // These run once the dialog exists: a transparent window background and a dim amount of
        // zero leave the screen behind the dialog fully visible.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setDimAmount(0);
    }

    private void setupViews() {
        // The saved index is painted black and the other two grey; an index outside 0 to 2 leaves
        // all three colours as the layout sets them.
        switch (FontSizeConfig.getInstance().getSavedIndex()) {
            case 0:
                smallSizeView.setTextColor(Color.parseColor("#000000"));
                normalSizeView.setTextColor(Color.parseColor("#8A9095"));
                largeSizeView.setTextColor(Color.parseColor("#8A9095"));
                break;
            case 1:
                smallSizeView.setTextColor(Color.parseColor("#8A9095"));
                normalSizeView.setTextColor(Color.parseColor("#000000"));
                largeSizeView.setTextColor(Color.parseColor("#8A9095"));
                break;
            case 2:
                smallSizeView.setTextColor(Color.parseColor("#8A9095"));
                normalSizeView.setTextColor(Color.parseColor("#8A9095"));
                largeSizeView.setTextColor(Color.parseColor("#000000"));
                break;
        }
        // Tapping the container area around the options closes the dialog without saving anything.
        mainContainer.setOnClickListener(v -> dismiss());
        smallSizeView.setOnClickListener(v -> {
            saveFontSize(0);
            dismiss();
        });
        normalSizeView.setOnClickListener(v -> {
            saveFontSize(1);
            dismiss();
        });
        largeSizeView.setOnClickListener(v -> {
            saveFontSize(2);
            dismiss();
        });
    }

    private void saveFontSize(int sizeIndex) {
        FontSizeConfig.getInstance().saveSizeIndex(sizeIndex);
        IntentHolder intent = new IntentHolder("update.font.size");
        mContextDelegate.sendBroadcast(intent);
    }
}
