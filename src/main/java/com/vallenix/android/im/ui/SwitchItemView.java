/*
 * Provides a settings row with a name label, a toggle and an optional divider, whose starting
 * values come from the SwitchProfileItem styleable attributes. Each constructor reads those
 * attributes when it is given an AttributeSet, inflates the row layout into this view and then
 * binds the child views, so the values are read before bindViews applies them. After that, setName
 * and setChecked update both the fields and the views, and each toggle, whether from a click or
 * from code, is reported to the registered CheckListener.
 */
package com.vallenix.android.im.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.R;

public class SwitchItemView extends RelativeLayout {
    private String name;
    private boolean checked = false;
    private boolean showDivider = true;
    /**
     * Set when a constructor received an AttributeSet, so generateLayoutParams does not read the
     * attributes again.
     */
    private boolean attributesRead = false;

    TextView nameView;
    CheckedTextView switchView;
    View dividerView;

    private CheckListener checkListener;

    public SwitchItemView(Context context) {
        super(context);
        init(context, LayoutInflater.from(context), null);
    }

    public SwitchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, LayoutInflater.from(context), attrs);
    }

    public SwitchItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, LayoutInflater.from(context), attrs);
    }

    private void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        if (attrs != null) {
            attributesRead = true;
            readAttributes(attrs);
        }
        inflater.inflate(R.layout.profile_item_switch, this, true);
        bindViews();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Inflating the row layout into this view asks it for layout params with the child's
        // AttributeSet. When the constructor had no attributes, each such call reads the switch
        // attributes from that set instead, and missing ones give an empty name, unchecked and
        // divider shown.
        if (!attributesRead) {
            readAttributes(attrs);
        }
        return super.generateLayoutParams(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray types = getContext().obtainStyledAttributes(attrs,
                R.styleable.SwitchProfileItem, 0, 0);

        int nameResId = types.getResourceId(R.styleable.SwitchProfileItem_switchProfileName, 0);
        name = "";
        // A resource id of zero means the attribute is absent, which leaves the name empty rather
        // than null.
        if (nameResId != 0) {
            name = getResources().getString(nameResId);
        }

        checked = types.getBoolean(R.styleable.SwitchProfileItem_switchIsChecked, false);
        showDivider = types.getBoolean(R.styleable.SwitchProfileItem_switchShowDivider, true);

        // The TypedArray must be recycled once its values are read.
        types.recycle();
    }

    /**
     * Needs the layout to be inflated first, because setName and setChecked depend on the views
     * found here.
     */
    private void bindViews() {
        nameView = (TextView) findViewById(R.id.profile_name);
        switchView = (CheckedTextView) findViewById(R.id.profile_switch);
        dividerView = findViewById(R.id.profile_divider);
        nameView.setText(name);
        switchView.setChecked(checked);
        updateDividerVisibility();
        switchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles through setChecked so that clicks also reach the listener.
                setChecked(!checked);
            }
        });
    }

    private void updateDividerVisibility() {
        if (showDivider) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }
    }

    public void setName(String name) {
        this.name = name;
        nameView.setText(name);
    }

    public void setChecked(boolean isChecked) {
        this.checked = isChecked;
        switchView.setChecked(checked);
        // Fires on every call, even when the value does not change. The starting value from the
        // attributes is applied before any listener can be set, so it is never reported.
        if (checkListener != null) {
            checkListener.onCheckChanged(checked);
        }
    }

    public void setCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public interface CheckListener {
        void onCheckChanged(boolean isChecked);
    }
}
