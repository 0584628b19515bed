/*
 * A BlockItem that keeps all base behaviour and only supplies its own fixed layout resource, from
 * which the icon and label views are found.
 */
package com.vallenix.android.uni.ui.profile;

import android.content.Context;
import android.util.AttributeSet;

public class VerticalBlockItem extends BlockItem {
    public VerticalBlockItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalBlockItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalBlockItem(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 2130968776;
    }
}
