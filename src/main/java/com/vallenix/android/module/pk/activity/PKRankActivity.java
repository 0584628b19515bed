/*
 * Shows two ranking lists for the route's course as pages of a ViewPager linked to a tab bar. Each
 * page's fragment is created from the course and a list type of 0 or 1.
 */
package com.vallenix.android.module.pk.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.TabBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.module.pk.ui.PKRankListFragment;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.Route;

import unnamed.R;

@Route("/{course}/pk/rank")
public class PKRankActivity extends BaseActivity {
    @BindView(R.id.tabBar)
    TabBar tabBar;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @PathVariable
    private String course;

    @Override
    protected int getLayoutId() {
        return R.layout.pk_activity_rank;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pager gets its adapter before it is handed to the tab bar.
        viewPager.setAdapter(new PKRankPagerAdapter());
        tabBar.setViewPager(viewPager);
    }

    /**
     * A non-static inner class, so getItem can read the activity's course; it uses the activity's
     * support fragment manager.
     */
    class PKRankPagerAdapter extends FragmentPagerAdapter {
        public PKRankPagerAdapter() {
            super(PKRankActivity.this.getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // Page 0 maps to type 0 and any other page to type 1; with a count of 2, page 1 gets
            // type 1.
            return PKRankListFragment.newInstance(course, position == 0 ? 0 : 1);
        }

        @Override
        public int getCount() {
            // Must stay in step with the page mapping in getItem and the titles in getPageTitle.
            return 2;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same page order as getItem.
            return position == 0 ? "今日榜单" : "本周总榜";
        }
    }
}
