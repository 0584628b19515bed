/*
 * Shows one tip line: init inflates the tip header layout and caches its text view, and applyTheme
 * gives that text its themed colour and background.
 */
package com.vallenix.android.essay.feature.smartcheck.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.ui.container.FbLinearLayout;

import unnamed.R;

public class HeaderTipView extends FbLinearLayout {

    private TextView tipView;

    public HeaderTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HeaderTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderTipView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.view_tip_header, this, true);

        tipView = (TextView) findViewById(R.id.text_tip);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();

        // tipView is assigned in init, so this assumes init has already run. The background is
        // applied to the text view itself, not to this container.
        getThemePlugin().applyTextColor(tipView, R.color.text_header_tip);
        getThemePlugin().applySecondaryBackground((View) tipView, R.color.bg_header_tip);
    }
}
