/*
 * A profile row with a name, a checkable switch and an optional divider, configured from
 * SwitchProfileItem XML attributes. initAttributes fills name, checked and showDivider. init
 * inflates profile_item_switch, finds the child views and calls bindViews to apply those fields
 * and attach the click handler. The checked field is the state the click handler toggles, and
 * setChecked keeps that field, the switch view and the optional CheckListener in step.
 */
package com.vallenix.android.essay.ui.profile;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.vallenix.android.common.ui.container.FbRelativeLayout;

import unnamed.R;

public class SwitchProfileItem extends FbRelativeLayout {

    TextView nameView;
    CheckedTextView switchView;
    View dividerView;
    private String name;
    private CheckListener checkListener;
    private boolean showDivider = true;
    private boolean checked;

    public SwitchProfileItem(Context context) {
        super(context);
    }

    public SwitchProfileItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchProfileItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater,
            AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.profile_item_switch, this, true);
        // The views are found here, before bindViews, because bindViews writes to them straight
        // away.
        nameView = (TextView) findViewById(R.id.profile_name);
        switchView = (CheckedTextView) findViewById(R.id.profile_switch);
        dividerView = findViewById(R.id.profile_divider);
        bindViews();
    }

    @Override
    protected void initAttributes(AttributeSet attrs) {
        super.initAttributes(attrs);
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.SwitchProfileItem, 0, 0);
        int profileNameId = a.getResourceId(R.styleable.SwitchProfileItem_switchProfileName, 0);
        name = "";
        if (profileNameId != 0) {
            name = getResources().getString(profileNameId);
        }
        // The initial switch state defaults to unchecked, and the divider defaults to shown.
        checked = a.getBoolean(R.styleable.SwitchProfileItem_switchIsChecked, false);
        showDivider = a.getBoolean(R.styleable.SwitchProfileItem_switchShowDivider, true);
        a.recycle();
    }

    private void bindViews() {
        nameView.setText(name);
        // Sets the view directly, so the initial state is not reported to checkListener.
        switchView.setChecked(checked);
        updateDivider();
        switchView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles from the checked field, not from the view's own state; for example, with
                // checked false a click calls setChecked(true).
                setChecked(!checked);
            }
        });
    }

    private void updateDivider() {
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

    /**
     * Notifies the listener on every call, including calls that pass the current value and calls
     * from the click handler; a null listener is skipped.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        switchView.setChecked(this.checked);
        if (checkListener != null) {
            checkListener.onCheckedChanged(this.checked);
        }
    }

    public void setCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public interface CheckListener {
        /**
         * Receives the new state after both the field and the switch view have been updated.
         */
        public void onCheckedChanged(boolean checked);
    }
}
