/*
 * Draws a row of dot images for paged content and marks one of them as the current page.
 * setPageCount appends one ImageView per page. setCurrentPage then sets the selected state on each
 * child, so the dot image can show which page is active.
 */
package com.vallenix.android.uni.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vallenix.android.common.ui.container.FbLinearLayout;

import unnamed.UiUtils;

public class PageIndicator extends FbLinearLayout {

    private static final int spacing = UiUtils.dpToPx(15);

    public PageIndicator(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public PageIndicator(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public PageIndicator(final Context context) {
        super(context);
    }

    /**
     * Appends count dots, and a count of zero or less adds nothing. Every dot except the last gets
     * a right margin, so with count 3 the first two dots carry a 15 dp gap and the row ends flush.
     */
    public void setPageCount(final int count) {
        for (int i = 0; i < count; i++) {
            final ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(2130839436);
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            if (i < count - 1) {
                params.setMargins(0, 0, spacing, 0);
            }
            addView(imageView, params);
        }
    }

    /**
     * The index is a child position, so a value outside the range of children leaves every dot
     * unselected.
     */
    public void setCurrentPage(final int pageIndex) {
        for (int i = 0; i < getChildCount(); i++) {
            final boolean selected = i == pageIndex;
            getChildAt(i).setSelected(selected);
        }
    }
}
