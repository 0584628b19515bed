/*
 * A SectionItemTextCell that hides its divider label view and lets callers attach a
 * ContentProvider.
 */
package com.vallenix.android.essay.ui.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ProfileSectionItemTextCell extends SectionItemTextCell {
    private ContentProvider contentProvider;

    public ProfileSectionItemTextCell(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public ProfileSectionItemTextCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileSectionItemTextCell(Context context) {
        super(context);
    }

    @Override
    protected void bindViews() {
        // super.bindViews must run first because it assigns dividerLabelView; hiding it earlier
        // would dereference a null field.
        super.bindViews();

        dividerLabelView.setVisibility(View.GONE);
    }

    public void setContentProvider(ContentProvider contentProvider) {
        this.contentProvider = contentProvider;
    }

    public interface ContentProvider {
    }
}
