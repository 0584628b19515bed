/*
 * Routed screen for picking a coupon for an order: a tab bar over a pager whose
 * SelectCouponPagerAdapter gets the coupon already chosen, the order and the prefix. The choice is
 * kept in preSelectedCoupon and changed through setPreSelectedCoupon. finish always returns
 * RESULT_OK, with that coupon in the result intent, or with no coupon extra when none is chosen.
 */
package com.vallenix.android.module.pay.couponlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.TabBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.module.pay.data.Coupon;
import com.vallenix.android.module.pay.data.RequestOrder;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import unnamed.R;
import unnamed.SelectCouponPagerAdapter;

@Route("/pay/coupons/select")
public class SelectCouponGroupActivity extends BaseActivity {

    @RequestParam
    RequestOrder requestOrder;

    @BindView(R.id.title_bar)
    TabBar tabBar;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @RequestParam
    Coupon preSelectedCoupon;

    @RequestParam
    private String kePrefix;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabBar.setViewPager(viewPager);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not recreate them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new SelectCouponPagerAdapter(
                getSupportFragmentManager(),
                preSelectedCoupon, requestOrder, kePrefix));
        findViewById(R.id.faq).setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_coupon_group_activity;
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        // A null choice adds no extra, so the result then has no Coupon key.
        if (preSelectedCoupon != null) {
            data.putExtra(Coupon.class.getName(), preSelectedCoupon);
        }
        setResult(RESULT_OK, data);
        super.finish();
    }

    void setPreSelectedCoupon(Coupon preSelectedCoupon) {
        this.preSelectedCoupon = preSelectedCoupon;
    }
}
