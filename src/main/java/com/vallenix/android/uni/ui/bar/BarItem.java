/*
 * A vertical icon-and-label item that can be checked and reports enabled and checked through its
 * drawable state, which the icon mirrors. Icon, text, a click-effect flag that defaults to on, and
 * icon padding come from the BarItem styled attributes. With the effect on, a click on the item is
 * handed to the icon, and the icon's own click runs the stored listener only while the item is
 * enabled. With the effect off, the listener is attached to the item directly.
 */
package com.vallenix.android.uni.ui.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.live.puzzle.R;

import unnamed.UiUtils;

public class BarItem extends FbLinearLayout implements Checkable {

    private static final int[] checkedStateSet = new int[] {
        android.R.attr.state_checked
    };

    private static final int[] enabledStateSet = new int[] {
        android.R.attr.state_enabled
    };

    private boolean checked = false;
    private OnClickListener clickListener;
    private boolean effectInstalled;

    public BarItem(Context context) {
        super(context);
    }

    public BarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);

        inflater.inflate(2130969390, this);

        setOrientation(VERTICAL);
        UiUtils.setTextSizeRes(getTextView(), R.dimen.text_small);
        // The icon takes its state from this parent, so checked and enabled drawables on it follow
        // the item.
        getImageView().setDuplicateParentStateEnabled(true);

        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs,
                R.styleable.BarItem, 0, 0);
        // Attributes are read by position: 0 icon, 1 text, 2 effect flag, 3 padding; a padding of
        // 0 leaves the icon's own padding untouched.
        Drawable icon = a.getDrawable(0);
        String text = a.getString(1);
        boolean setEffect = a.getBoolean(2, true);
        effectInstalled = setEffect;
        int padding = a.getDimensionPixelSize(3, 0);
        a.recycle();

        if (padding != 0) {
            getImageView().setPadding(padding, padding, padding, padding);
        }

        if (setEffect) {
            getImageView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the icon view, not the BarItem, as its argument.
                    if (BarItem.this.clickListener != null && BarItem.this.isEnabled()) {
                        BarItem.this.clickListener.onClick(v);
                    }
                }
            });
            // This calls super because this class's setOnClickListener only stores the listener
            // while the effect is on.
            super.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiUtils.performDelayedClick(getImageView());
                }
            });
        }

        setContent(icon, text);
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // Checked state lives only in this field, so the drawable state must be rebuilt to show
        // it.
        refreshDrawableState();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        refreshDrawableState();
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        // The icon is refreshed along with the item so its duplicated state picks up the change.
        getImageView().refreshDrawableState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState;

        // Each extra state needs a slot reserved in extraSpace before mergeDrawableStates fills
        // it: two when enabled and checked, one for either alone, none otherwise.
        if (isEnabled() && isChecked()) {
            drawableState = super.onCreateDrawableState(extraSpace + 2);
            mergeDrawableStates(drawableState, enabledStateSet);
            mergeDrawableStates(drawableState, checkedStateSet);
        } else if (isEnabled()) {
            drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, enabledStateSet);
        } else if (isChecked()) {
            drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, checkedStateSet);
        } else {
            drawableState = super.onCreateDrawableState(extraSpace);
        }

        return drawableState;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is always stored for the icon path; it is attached to the item itself only
        // when no effect was installed, so the item's delegating listener is not replaced.
        this.clickListener = l;
        if (!effectInstalled) {
            super.setOnClickListener(l);
        }
    }

    public void setContent(Drawable icon, String text) {
        getImageView().setImageDrawable(icon);
        getTextView().setText(text);
    }

    private ImageView getImageView() {
        return (ImageView) findViewById(R.id.image);
    }

    private TextView getTextView() {
        return (TextView) findViewById(R.id.text);
    }
}
