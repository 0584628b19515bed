/*
 * A checkable button built as a RelativeLayout around an inflated TextView, working in CHECK_BOX
 * or RADIO_BUTTON mode. Clicks call toggle, and both toggle and setChecked go through
 * updateChecked. updateChecked stores the state, refreshes drawable state so onCreateDrawableState
 * adds enabled and checked, recolors the text from the optional color state list, and then
 * notifies the listener. setEnabled also refreshes drawable state and text color. In radio mode a
 * click unchecks only when supportUnselectInRadioMode is set.
 */
package com.vallenix.android.common.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.ui.container.FbRelativeLayout;

import unnamed.R;
import unnamed.UiUtils;

public class FbToggleButton extends FbRelativeLayout {
    /**
     * 14sp is converted to pixels once, when the class loads.
     */
    private static final int defaultTextSize = UiUtils.spToPx(14);
    private static final int defaultTextColor = Color.parseColor("#6C6C6C");

    private static final int[] enabledState = new int[] { android.R.attr.state_enabled };
    private static final int[] checkedState = new int[] { android.R.attr.state_checked };

    /**
     * Set only from the attribute; while it is null, updateTextColor does nothing.
     */
    private ColorStateList textColorStateList;
    private OnCheckedChangeListener checkedChangeListener;

    /**
     * 在RADIO_BUTTON模式下，是否支持反选。
     */
    private boolean supportUnselectInRadioMode = false;

    public static enum Mode {
        CHECK_BOX, RADIO_BUTTON
    }

    private Mode mode = Mode.CHECK_BOX;
    private boolean checked = false;

    public FbToggleButton(Context context) {
        super(context);
    }

    public FbToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FbToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setText(CharSequence text) {
        getTextView().setText(text);
    }

    public void setTextColor(int color) {
        getTextView().setTextColor(color);
    }

    private TextView getTextView() {
        return (TextView) findViewById(R.id.text);
    }

    public void setChecked(boolean checked) {
        // Always notifies the listener, even when called from code and the state does not change.
        updateChecked(checked);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Clickability follows enabled, so a disabled button gets no clicks.
        super.setEnabled(enabled);
        if (enabled) {
            setClickable(true);
        } else {
            setClickable(false);
        }
        refreshDrawableState();
        updateTextColor();
    }

    public boolean isChecked() {
        return checked;
    }

    private void toggle() {
        updateChecked(!checked);
    }

    private void updateChecked(boolean checked) {
        // The state is stored first because refreshDrawableState reads isChecked, and the text
        // color is read from the refreshed drawable state.
        this.checked = checked;
        this.refreshDrawableState();
        updateTextColor();
        notifyCheckedChanged();
    }

    private void notifyCheckedChanged() {
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState;

        // The extra space reserved equals the number of states merged, because mergeDrawableStates
        // fills slots that onCreateDrawableState left empty. For example, enabled and checked
        // together need extraSpace + 2.
        if (this.isEnabled() && this.isChecked()) {
            drawableState = super.onCreateDrawableState(extraSpace + 2);
            mergeDrawableStates(drawableState, enabledState);
            mergeDrawableStates(drawableState, checkedState);
        } else if (this.isEnabled()) {
            drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, enabledState);
        } else if (this.isChecked()) {
            drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, checkedState);
        } else {
            drawableState = super.onCreateDrawableState(extraSpace);
        }
        return drawableState;
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        // The TextView that getTextView finds by id only exists after this inflate.
        inflater.inflate(R.layout.view_toggle_button, this);

        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs,
                R.styleable.FbToggleButton, 0, 0);

        UiUtils.setTextSizePx(this.getTextView(), a.getDimension(R.styleable.FbToggleButton_toggleButtonTextSize,
                defaultTextSize));
        // If both attributes are given, the color state list set below overrides this fixed color.
        if (a.hasValue(R.styleable.FbToggleButton_toggleButtonTextColor)) {
            int textColor = a.getColor(R.styleable.FbToggleButton_toggleButtonTextColor, defaultTextColor);
            getTextView().setTextColor(textColor);
        }
        if (a.hasValue(R.styleable.FbToggleButton_toggleButtonTextColorStateList)) {
            this.textColorStateList = a
                    .getColorStateList(R.styleable.FbToggleButton_toggleButtonTextColorStateList);
            updateTextColor();
        }
        if (a.hasValue(R.styleable.FbToggleButton_toggleButtonTextStyle)) {
            int textStyle = a.getResourceId(R.styleable.FbToggleButton_toggleButtonTextStyle, -1);
            getTextView().setTextAppearance(getContext(), textStyle);
        }

        a.recycle();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, in radio mode without unselect support, clicking a checked button
                // does nothing, while clicking an unchecked one checks it.
                if (isEnabled()) {
                    if (mode == Mode.CHECK_BOX) {
                        toggle();
                    } else if (isSupportUnselectInRadioMode() || !isChecked()) {
                        toggle();
                    }
                }
            }
        });
    }

    public boolean isSupportUnselectInRadioMode() {
        return supportUnselectInRadioMode;
    }

    public void setSupportUnselectInRadioMode(boolean supportUnselectInRadioMode) {
        this.supportUnselectInRadioMode = supportUnselectInRadioMode;
    }

    public void setTextAppearance(int resid) {
        getTextView().setTextAppearance(getContext(), resid);
    }

    private void updateTextColor() {
        if (textColorStateList != null) {
            // Falls back to the default gray when no state in the list matches.
            int color = textColorStateList.getColorForState(getDrawableState(), defaultTextColor);
            getTextView().setTextColor(color);
        }
    }

    public static interface OnCheckedChangeListener {
        void onCheckedChanged(FbToggleButton toggleButton, boolean checked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }
}
