/*
 * A title bar that inflates a back button, a title and a tab layout into itself, binds them
 * through ButterKnife and sends back clicks to goBack. Callers either link the tabs to a ViewPager
 * or switch the bar to a plain title, which hides the tabs.
 */
package com.vallenix.android.app.ui.titlebar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.ui.tablayout.TabLayout;

import unnamed.R;

/**
 * 包含 TabLayout 的 TitleBar
 */
public class TabBar extends BackBar {

    @BindView(R.id.title_bar_back_btn)
    View backBtn;
    @BindView(R.id.title_bar_title)
    TextView titleView;
    @BindView(R.id.title_bar_tab_layout)
    TabLayout tabLayout;

    public TabBar(@NonNull Context context) {
        this(context, null);
    }

    public TabBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflation must come before binding, since the bound fields are looked up inside this
        // inflated content.
        inflater.inflate(R.layout.title_bar_tab, this);

        ButterKnife.bind(this);

        backBtn.setOnClickListener(v -> goBack());
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public void setViewPager(ViewPager viewPager) {
        tabLayout.setupWithViewPager(viewPager);
    }

    public void setTitle(String title) {
        // Nothing in this class shows the tabs again, so they stay hidden once a title is set.
        tabLayout.setVisibility(GONE);
        titleView.setText(title);
        titleView.setVisibility(VISIBLE);
    }
}
