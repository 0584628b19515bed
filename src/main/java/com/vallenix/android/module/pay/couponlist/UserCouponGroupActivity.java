/*
 * Hosts the user's coupon pages in a ViewPager under a tab bar and is reached through the
 * "/pay/coupons" route. onCreate links the tab bar to the pager, installs CouponStatusPagerAdapter
 * and records a statistics event on each page change. Clicking the faq view opens the coupon help
 * page through the browser route.
 */
package com.vallenix.android.module.pay.couponlist;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.TabBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

import unnamed.CouponStatusPagerAdapter;
import unnamed.R;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.Statistics2;

@Route("/pay/coupons")
public class UserCouponGroupActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TabBar tabBar;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // tabBar and viewPager are used right after this call, so they must already be bound when
        // super.onCreate returns.
        super.onCreate(savedInstanceState);
        tabBar.setViewPager(viewPager);
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new CouponStatusPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0 and 1 get their own labels; any other position, not only 2, is
                // reported with the third label.
                Statistics2.onEventWithId(40011202L, "选择操作", position == 0 ? "未使用" : (position == 1 ? "使用记录" : "已过期"));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        findViewById(R.id.faq).setOnClickListener(v ->
                Router.getInstance().route(this, new RouteRequest.Builder()
                        .setUrl("/browser")
                        .putParam("title", "优惠券")
                        .putParam("url", "http://depot.example/coupon-intruction-online/index.html")
                        .build()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_coupon_group_activity;
    }
}
