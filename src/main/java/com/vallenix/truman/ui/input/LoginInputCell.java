/*
 * A RichInputCell variant for login forms that keeps the base layout and input-type handling but
 * recolours the text, the hint and the section divider with fixed resource ids.
 */
package com.vallenix.truman.ui.input;

import android.content.Context;
import android.util.AttributeSet;

public class LoginInputCell extends RichInputCell {
    public LoginInputCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LoginInputCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginInputCell(Context context) {
        super(context);
    }

    @Override
    protected void setupViews() {
        // Runs after the base setup so these colours replace what it set; the label divider text
        // becomes three spaces.
        super.setupViews();
        labelDivider.setText("   ");
        inputView.setTextColor(getResources().getColor(2131689924));
        inputView.setHintTextColor(getResources().getColor(2131689925));
    }

    @Override
    protected int getDividerColor() {
        // Both the initial setup and the focus listener read this pair, so together they decide
        // the divider colour in each focus state.
        return 2131689922;
    }

    @Override
    protected int getFocusedDividerColor() {
        return 2131689923;
    }
}
