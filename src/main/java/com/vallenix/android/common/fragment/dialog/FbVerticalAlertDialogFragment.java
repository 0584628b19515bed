package com.vallenix.android.common.fragment.dialog;

import android.text.TextUtils;
import android.view.View;

import unnamed.R;
import unnamed.ColorResolver;
import unnamed.UiUtils;

/**
 * Alert dialog variant using the vertical layout. When there is no negative label, the positive
 * button becomes 190 by 70 dp instead of 160 by 44 dp.
 */
public class FbVerticalAlertDialogFragment extends FbAlertDialogFragment {
    @Override
    protected void adjustButtonSize() {
        if (TextUtils.isEmpty(getNegativeButtonLabel())) {
            negativeBtn.setVisibility(View.GONE);
            // only show positive button
            // reset width and height
            positiveBtn.setWidth(UiUtils.dpToPx(190));
            positiveBtn.setHeight(UiUtils.dpToPx(70));
        } else {
            negativeBtn.setText(getNegativeButtonLabel());
        }
    }

    @Override
    public void applyTheme() {
        // The base theme runs first, so the blue-shade positive background and the gray negative
        // text replace the base colours.
        super.applyTheme();
        positiveBtn.setBackgroundDrawable(ColorResolver.getDrawable(getActivity(), R.drawable.btn_round_blue_shade_bg));
        negativeBtn.setTextColor(ColorResolver.getColor(getActivity(), R.color.fb_gray));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.alert_dialog_vertical;
    }
}
