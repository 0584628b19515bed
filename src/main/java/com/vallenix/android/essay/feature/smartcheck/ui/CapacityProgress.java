/*
 * Specializes DiscreteProgressBar for capacity display by setting, right after the base init,
 * capacity_progress_item as its item drawable and capacity_progress_item_empty as its empty
 * drawable.
 */
package com.vallenix.android.essay.feature.smartcheck.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.vallenix.android.common.ui.DiscreteProgressBar;

import unnamed.R;

public class CapacityProgress extends DiscreteProgressBar {
    public CapacityProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CapacityProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CapacityProgress(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        setDrawableId(R.drawable.capacity_progress_item);
        setEmptyDrawableId(R.drawable.capacity_progress_item_empty);
    }

}
