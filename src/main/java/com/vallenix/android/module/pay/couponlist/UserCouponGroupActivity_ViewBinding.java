/*
 * Binds the activity's tabBar and viewPager fields for ButterKnife from R.id.title_bar and
 * R.id.view_pager. The constructor fails if either view is missing or is of another type. unbind
 * nulls both fields and then the target.
 */
package com.vallenix.android.module.pay.couponlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TabBar;

import unnamed.R;
import butterknife.internal.Utils;

public class UserCouponGroupActivity_ViewBinding<T extends UserCouponGroupActivity> implements Unbinder {
    protected T target;

    @UiThread
    public UserCouponGroupActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.tabBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'tabBar'", TabBar.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Once target is null, any further unbind throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.tabBar = null;
        target.viewPager = null;

        this.target = null;
    }
}
