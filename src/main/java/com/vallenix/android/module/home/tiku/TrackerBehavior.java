/*
 * A CoordinatorLayout behavior that reacts whenever an AppBarLayout dependency moves. It fades the
 * app bar's toolbar by how far the toolbar's bottom edge sits below the status bar. It also
 * switches between the add button and a second view in the parent, using half the toolbar height
 * as the threshold.
 */
package com.vallenix.android.module.home.tiku;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.Utils;
import com.live.puzzle.R;

import unnamed.DialogSizeUtils;

public class TrackerBehavior extends CoordinatorLayout.Behavior<View> {
    /**
     * Read once per behavior instance from the application context.
     */
    private final int statusBarHeight = DialogSizeUtils.getStatusBarHeight(Utils.getApp());
    /**
     * Reused for every getLocationInWindow call instead of allocating an array on each change.
     */
    protected int[] location = new int[2];

    public TrackerBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        final View toolbar = dependency.findViewById(R.id.toolbar);
        toolbar.getLocationInWindow(location);
        int top = location[1];
        int headerHeight = toolbar.getHeight();
        // contentTop is the toolbar's bottom edge measured from below the status bar, and alpha is
        // that value over the toolbar height, clamped to 0..1. With a 100 px toolbar, window top
        // 40 and a 24 px status bar, contentTop is 116 and alpha is 1. At window top -60,
        // contentTop is 16 and alpha is 0.16.
        int contentTop = top + headerHeight - statusBarHeight;
        float alpha = Math.min(1f, Math.max(0f, contentTop * 1f / toolbar.getHeight()));
        toolbar.setAlpha(alpha);
        // Integer division, so an odd height of 101 gives a midpoint of 50. At exactly the
        // midpoint, or with contentTop below zero, neither branch runs and the views keep their
        // last state.
        float y = toolbar.getHeight() / 2;
        if (contentTop < y && contentTop >= 0) {
            // With contentTop 16 and a midpoint of 50, the value passed is 0.32, so the second
            // view gets alpha 0.68 and is shown while the add button is hidden.
            updateAddButtonAlpha(parent, Math.abs(contentTop / y));
        } else if (contentTop > y) {
            showAddButton(parent);
        }
        // Returning true tells CoordinatorLayout that the child's view may have changed.
        return true;
    }

    public void updateAddButtonAlpha(CoordinatorLayout parent, float alpha) {
        parent.findViewById(R.id.add).setAlpha(alpha);
        parent.findViewById(R.id.add).setVisibility(View.GONE);
        parent.findViewById(2131822926).setAlpha(1 - alpha);
        parent.findViewById(2131822926).setVisibility(View.VISIBLE);
    }

    public void showAddButton(CoordinatorLayout parent) {
        parent.findViewById(R.id.add).setAlpha(1);
        parent.findViewById(R.id.add).setVisibility(View.VISIBLE);
        parent.findViewById(2131822926).setVisibility(View.GONE);
    }
}
