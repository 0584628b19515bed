package com.vallenix.android.moment.homepage;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.ui.tablayout.TabLayout;

import unnamed.PostsPagerAdapter;
import unnamed.R;

/**
 * A user's moment home page: posts, followers and followees, plus favourites and notifications on
 * the signed-in user's own page. The tabs come from PostsPagerAdapter.
 */
@Route("/moment/home/{userId}")
public class HomePageActivity extends BaseActivity {

    @PathVariable
    private int userId;

    @ViewId(R.id.moment_home_tab_layout)
    private TabLayout tabLayout;
    @ViewId(R.id.moment_home_view_pager)
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.moment_home_page_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewPager.setAdapter(new PostsPagerAdapter(getSupportFragmentManager(), userId));
        tabLayout.setupWithViewPager(viewPager);
    }
}
