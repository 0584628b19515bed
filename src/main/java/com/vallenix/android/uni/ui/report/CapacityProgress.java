/*
 * Sets up a DiscreteProgressBar for capacity rows by giving it the filled and empty grey capacity
 * drawables right after base initialisation; CapacityListItem holds two of these, one for old
 * capacity and one for new.
 */
package com.vallenix.android.uni.ui.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.vallenix.android.common.ui.DiscreteProgressBar;
import com.live.puzzle.R;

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
        setDrawableId(R.drawable.report_grey_capacity);
        setEmptyDrawableId(R.drawable.report_grey_capacity_empty);
    }

}
