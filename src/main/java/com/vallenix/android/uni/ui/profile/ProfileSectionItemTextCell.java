/*
 * Profile-screen section text cell that hides the label divider each time content is bound and can
 * store a ContentProvider, whose interface declares no methods.
 */
package com.vallenix.android.uni.ui.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vallenix.android.uni.ui.SectionItemTextCell;

public class ProfileSectionItemTextCell extends SectionItemTextCell {

    public interface ContentProvider {

    }
    
    private ContentProvider contentProvider;
    
    public ProfileSectionItemTextCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ProfileSectionItemTextCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileSectionItemTextCell(Context context) {
        super(context);
    }

    @Override
    protected void bindContent() {
        super.bindContent();
        // Runs after the parent's binding, so GONE is the last visibility set on the divider
        // during bindContent.
        labelDivider.setVisibility(View.GONE);
    }
    
    public void setContentProvider(ContentProvider contentProvider) {
        this.contentProvider = contentProvider;
    }

}
