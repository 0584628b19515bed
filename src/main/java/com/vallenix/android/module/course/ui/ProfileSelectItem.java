/*
 * Checkable row that shows an item's description, with a blue check icon on the right while
 * checked. The checked flag drives the icon: setChecked and toggle change the flag, and applyTheme
 * redraws the icon from it after reapplying the text color.
 */
package com.vallenix.android.module.course.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbLinearLayout;

import unnamed.Describable;
import unnamed.R;

public class ProfileSelectItem extends FbLinearLayout implements Checkable {

    @BindView(R.id.profile_item)
    protected TextView profileItemView;

    private boolean checked;

    public ProfileSelectItem(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.adapter_profile_select, this, true);
        // Binds profileItemView from the layout that was just inflated into this view.
        ButterKnife.bind(this);
    }

    public void bindItem(Describable item) {
        profileItemView.setText(item.getDesc());
    }

    private void updateCheckIcon(boolean checked) {
        int res = 0;
        if (checked) {
            res = R.drawable.checked_blue;
        }
        // The arguments are left, top, right, bottom. A res of 0 removes the right icon, so
        // unchecking clears it.
        profileItemView.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
    }

    @Override
    public void setChecked(boolean checked) {
        // Skips the redraw when the state is unchanged, so repeated setChecked(true) calls do
        // nothing.
        if (this.checked != checked) {
            this.checked = checked;
            updateCheckIcon(checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin()
                .applyTextColor(profileItemView, R.color.text_content);
        // Redraws the icon from the stored flag so it still matches the checked state after the
        // theme pass.
        updateCheckIcon(checked);
    }

}
