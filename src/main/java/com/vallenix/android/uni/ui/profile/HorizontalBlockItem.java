/*
 * Block item with its own fixed layout that also contains an extra icon view. findViews first runs
 * the base binding and the label and icon setup, then looks up block_extra_icon in the same
 * inflated layout.
 */
package com.vallenix.android.uni.ui.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.live.puzzle.R;

public class HorizontalBlockItem extends BlockItem {

    private ImageView extraIconView;

    public HorizontalBlockItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HorizontalBlockItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalBlockItem(Context context) {
        super(context);
    }

    @Override
    protected void findViews() {
        super.findViews();
        extraIconView = (ImageView) findViewById(R.id.block_extra_icon);
    }

    @Override
    protected int getLayoutId() {
        return 2130968775;
    }
}
