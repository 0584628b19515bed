/*
 * A label row whose text comes from the first InputLabel attribute in XML or from setLabelText.
 * init inflates the layout into this view and injects the @ViewId fields. It then shows the label,
 * which must happen after injection because labelView is only assigned there.
 */
package com.vallenix.truman.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbRelativeLayout;
import com.live.puzzle.R;


public class InputLabelView extends FbRelativeLayout {
    @ViewId(R.id.tView_label)
    private TextView labelView;
    @ViewId(R.id.view_must)
    private View mustView;

    private String labelText;

    public InputLabelView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    public InputLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputLabelView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater layoutInflater, AttributeSet attr) {
        super.init(context, layoutInflater, attr);
        layoutInflater.inflate(2130969091, this);
        Injector.inject(this, this);
        updateLabel();
    }

    @Override
    protected void initAttributes(AttributeSet attr) {
        super.initAttributes(attr);
        TypedArray typedArray = getContext().obtainStyledAttributes(attr, R.styleable.InputLabel, 0, 0);
        // If the attribute is absent, getText returns null and the label stays empty.
        labelText = (String) typedArray.getText(0);
        // The TypedArray is recycled once the value has been read, as the platform requires.
        typedArray.recycle();
    }

    public String getLabelText() {
        return labelText;
    }

    /**
     * The change shows immediately, with no separate refresh call needed.
     */
    public void setLabelText(String text) {
        this.labelText = text;
        updateLabel();
    }

    private void updateLabel() {
        labelView.setText(labelText);
    }
}
