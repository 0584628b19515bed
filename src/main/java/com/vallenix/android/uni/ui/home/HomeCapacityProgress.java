/*
 * Discrete progress bar for the home screen whose only change is its own filled and empty dot
 * drawables.
 */
package com.vallenix.android.uni.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.vallenix.android.common.ui.DiscreteProgressBar;
import com.live.puzzle.R;

public class HomeCapacityProgress extends DiscreteProgressBar {
    public HomeCapacityProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HomeCapacityProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeCapacityProgress(Context context) {
        super(context);
    }

    /**
     * Runs the parent setup first, then sets the filled and empty dot drawables for the progress
     * states.
     */
    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attr) {
        super.init(context, inflater, attr);
        setDrawableId(R.drawable.fb_home_category_capacity_dot);
        setEmptyDrawableId(R.drawable.fb_home_category_capacity_dot_empty);
    }
}
