/*
 * A CoordinatorLayout behavior that tracks the title logo's vertical position in the window each
 * time the dependency view changes. maxTop holds the largest y seen so far. At or below that line
 * the clickable overlay is turned off. Once the logo has risen by at least its own height, the
 * overlay becomes clickable. The behavior also swaps the colored add button for a gray one while
 * scrolling, and restores the colored one in showAddButton.
 */
package com.vallenix.truman.ui;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.vallenix.android.module.home.tiku.TrackerBehavior;
import com.live.puzzle.R;

public class LectureAllTrackerBehavior extends TrackerBehavior {
    protected int maxTop = 0;

    public LectureAllTrackerBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        View titleTracker = parent.findViewById(R.id.frag_title_logo);
        titleTracker.getLocationInWindow(location);
        // Example: with maxTop 300 and a height of 80, y 250 leaves the overlay unclickable (250 >
        // 220), while y 200 makes it clickable.
        if (location[1] >= maxTop) {
            maxTop = location[1];
            onScrolledToTop(parent);
        } else {
            updateClickable(parent, location[1], titleTracker.getHeight());
        }

        return super.onDependentViewChanged(parent, child, dependency);
    }

    protected void onScrolledToTop(CoordinatorLayout parent) {
        parent.findViewById(R.id.tracker_clickable_view).setClickable(false);
    }

    protected void updateClickable(CoordinatorLayout parent, int newTop, int height) {
        parent.findViewById(R.id.tracker_clickable_view).setClickable(newTop <= maxTop - height);
    }

    @Override
    public void updateAddButtonAlpha(CoordinatorLayout parent, float dependencyHeightRatio) {
        // The colored button's alpha is still set, but the button is hidden. The gray button fades
        // in as the ratio falls, for example alpha 0.7 at ratio 0.3.
        parent.findViewById(R.id.floating_add_btn).setAlpha(dependencyHeightRatio);
        parent.findViewById(R.id.floating_add_btn).setVisibility(View.GONE);

        parent.findViewById(R.id.floating_gray_add_btn).setAlpha(1 - dependencyHeightRatio);
        parent.findViewById(R.id.floating_gray_add_btn).setVisibility(View.VISIBLE);
    }

    @Override
    public void showAddButton(CoordinatorLayout parent) {
        parent.findViewById(R.id.floating_add_btn).setAlpha(1);
        parent.findViewById(R.id.floating_add_btn).setVisibility(View.VISIBLE);
        parent.findViewById(R.id.floating_gray_add_btn).setVisibility(View.GONE);
    }
}
