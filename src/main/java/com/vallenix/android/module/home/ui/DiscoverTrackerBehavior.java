/*
 * Extends LectureAllTrackerBehavior so that the tracker view, both menus and a fan badge fade in
 * step with the add button's alpha ratio, and are all hidden when the add button is shown. The
 * badge view is looked up on first use and then cached. Its visibility depends on the fan count in
 * the last NotificationCount set. That count may arrive before the badge has been found, in which
 * case it is only stored until the next alpha update.
 */
package com.vallenix.android.module.home.ui;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.vallenix.android.moment.notifications.NotificationCount;
import com.vallenix.truman.ui.LectureAllTrackerBehavior;
import com.live.puzzle.R;

public class DiscoverTrackerBehavior extends LectureAllTrackerBehavior {

    private View fanBadgeView;
    private NotificationCount notificationCount;

    public DiscoverTrackerBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrolledToTop(CoordinatorLayout parent) {
    }

    @Override
    public void updateAddButtonAlpha(CoordinatorLayout parent, float ratio) {
        super.updateAddButtonAlpha(parent, ratio);
        // Opacity is 1 - ratio, so at ratio 0.25 these views are 75% opaque. They are forced
        // VISIBLE here because showAddButton sets them GONE.
        parent.findViewById(R.id.tracker_view).setAlpha(1f - ratio);
        parent.findViewById(R.id.tracker_view).setVisibility(View.VISIBLE);

        parent.findViewById(R.id.hide_menu).setAlpha(1f - ratio);
        parent.findViewById(R.id.top_menu).setAlpha(1f - ratio);
        parent.findViewById(R.id.hide_menu).setVisibility(View.VISIBLE);
        parent.findViewById(R.id.top_menu).setVisibility(View.VISIBLE);

        // The badge lookup is cached in a field, so only the first call in either method searches
        // the parent.
        if (fanBadgeView == null) {
            fanBadgeView = parent.findViewById(R.id.disocver_fan_badge);
        }
        fanBadgeView.setAlpha(1f - ratio);
        // While fading, the badge is shown only when a count is known and its fan count is above
        // 0. For example, a fan count of 0 keeps it GONE at any ratio.
        fanBadgeView.setVisibility(notificationCount != null && notificationCount.getFanCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showAddButton(CoordinatorLayout parent) {
        super.showAddButton(parent);
        parent.findViewById(R.id.tracker_view).setVisibility(View.GONE);

        parent.findViewById(R.id.hide_menu).setVisibility(View.GONE);
        parent.findViewById(R.id.top_menu).setVisibility(View.GONE);
        if (fanBadgeView == null) {
            fanBadgeView = parent.findViewById(R.id.disocver_fan_badge);
        }
        fanBadgeView.setAlpha(0f);
        // Zero alpha plus GONE, so a later alpha update starts the fade from a hidden state.
        fanBadgeView.setVisibility(View.GONE);
    }

    @Override
    protected void updateClickable(CoordinatorLayout parent, int offset, int range) {
    }

    public void setNotificationCount(NotificationCount notificationCount) {
        this.notificationCount = notificationCount;
        // If the badge has not been looked up yet, only the count is stored; the next
        // updateAddButtonAlpha applies it.
        if (fanBadgeView != null && notificationCount != null) {
            fanBadgeView.setVisibility(notificationCount.getFanCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
