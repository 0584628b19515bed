/*
 * A tab item made of an icon, a title and a remind badge, all inflated from view_home_tab into
 * this layout. The setters return this so a tab can be configured in one chained call, and
 * setRemindVisible removes the badge from layout (GONE) rather than only hiding it.
 */
package com.vallenix.truman.feature.smallclass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.live.puzzle.R;

public class HomeTabView extends FbLinearLayout {
    @ViewId(R.id.icon)
    private ImageView iconView;
    @ViewId(R.id.title)
    private TextView titleView;
    @ViewId(R.id.remind_icon)
    private ImageView remindIconView;

    public HomeTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HomeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeTabView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);

        // Inflation has to run before Injector.inject, or the @ViewId fields would have no views
        // to bind to.
        inflater.inflate(R.layout.view_home_tab, this);
        Injector.inject(this, this);
    }

    public HomeTabView setIcon(int resId) {
        iconView.setImageResource(resId);
        return this;
    }

    public HomeTabView setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public HomeTabView setRemindVisible(boolean visible) {
        remindIconView.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }
}
