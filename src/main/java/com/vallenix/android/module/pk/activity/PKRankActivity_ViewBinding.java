/*
 * Binds PKRankActivity's tab bar and pager fields from the source view and clears them on unbind.
 * A missing or wrongly typed view throws at bind time.
 */
package com.vallenix.android.module.pk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TabBar;

import unnamed.R;
import butterknife.internal.Utils;

public class PKRankActivity_ViewBinding<T extends PKRankActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PKRankActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.tabBar = Utils.findRequiredViewAsType(source, R.id.tabBar, "field 'tabBar'", TabBar.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @CallSuper
    @Override public void unbind() {
        T target = this.target;
        // Guards against unbinding twice, since the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tabBar = null;
        target.viewPager = null;

        this.target = null;
    }
}
