/*
 * Butter Knife binding for SelectCouponGroupActivity. The constructor finds the tab bar and the
 * pager by id and throws if either is missing or has the wrong type. unbind clears both fields and
 * the target, and a second call throws IllegalStateException because the target is already null.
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

public class SelectCouponGroupActivity_ViewBinding<T extends SelectCouponGroupActivity> implements Unbinder {

    protected T target;

    @UiThread
    public SelectCouponGroupActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.tabBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'tabBar'", TabBar.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.tabBar = null;
        target.viewPager = null;

        this.target = null;
    }
}
