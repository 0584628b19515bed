/*
 * A checkable option button whose background drawable follows its option type and, for
 * true-or-false, its position, and whose label is the option letter. A user click toggles the
 * checked state, redraws the background and then reports to the listener. setChoose changes the
 * state from code without reporting.
 */
package com.vallenix.android.uni.ui.answer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;

import com.vallenix.android.business.question.data.OptionType;

import unnamed.UiUtils;

public class ScanOptionButton extends CheckedTextView {
    public static interface OnCheckedChangeListener {
        public void onCheckedChanged(ScanOptionButton view, boolean checked);
    }
    private int index;
    private OptionType optionType;
    private OnCheckedChangeListener checkedChangeListener;


    public ScanOptionButton(Context context) {
        super(context);
        setup();
    }

    public ScanOptionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public ScanOptionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    private void setup() {
        UiUtils.setGravityCompat(this, Gravity.CENTER);
        setTextColor(getResources().getColorStateList(2131690408));
        // Only user clicks reach the listener; state set through setChoose stays silent.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
                updateBackground();
                if (checkedChangeListener != null) {
                    checkedChangeListener.onCheckedChanged(ScanOptionButton.this,
                            isChecked());
                }
            }
        });
    }

    public void bindOption(int index, OptionType optionType, boolean checked) {
        // The index is stored before setOptionType, because the background it picks for
        // true-or-false depends on it.
        this.index = index;
        setOptionType(optionType);
        if (optionType != OptionType.TRUE_OR_FALSE) {
            // Index 0 becomes A and 2 becomes C; true-or-false buttons keep whatever text they had
            // and rely on the drawable.
            setLabel(String.valueOf((char) (index + 'A')));
        }
        setChoose(checked);
    }

    private ScanOptionButton setLabel(String label) {
        setText(label);
        return this;
    }

    private ScanOptionButton setOptionType(OptionType optionType) {
        this.optionType = optionType;
        updateBackground();
        return this;
    }

    public void setChoose(boolean isChoose) {
        super.setChecked(isChoose);
        updateBackground();
    }

    private void updateBackground() {
        // With no option type set, resId stays 0, which clears the background.
        int resId = 0;
        if (optionType == OptionType.MULTI) {
            resId = 2130839452;
        } else if (optionType == OptionType.SINGLE) {
            resId = 2130839456;
        } else if (optionType == OptionType.TRUE_OR_FALSE) {
            // True-or-false uses one drawable for index 0 and another for any other index.
            if (index == 0) {
                resId = 2130839459;
            } else {
                resId = 2130839447;
            }
        }

        setBackgroundResource(resId);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.checkedChangeListener = onCheckedChangeListener;
    }
}
