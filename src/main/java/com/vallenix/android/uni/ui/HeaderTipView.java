/*
 * Inflates a single tip TextView into this layout during init, sets its text through setTipText,
 * and themes its text colour and secondary background in applyTheme.
 */
package com.vallenix.android.uni.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.live.puzzle.R;

public class HeaderTipView extends FbLinearLayout {

    @ViewId(R.id.tip)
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
        inflater.inflate(2130969493, this, true);
        Injector.inject(this, this);
    }

    public void setTipText(String tip) {
        tipView.setText(tip);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyTextColor(tipView, 2131690193);
        getThemePlugin().applySecondaryBackground((View) tipView, 2131689556);
    }
}
