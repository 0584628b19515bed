/*
 * Connects UserInfoActivity's titleBar and viewPager fields to the views with those ids in the
 * given root, failing at once if either view is missing or of the wrong type. unbind clears both
 * fields again and drops the reference to the activity.
 */
package com.vallenix.android.module.account.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;

import butterknife.internal.Utils;
import unnamed.R;

public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {

    protected T target;

    @UiThread
    public UserInfoActivity_ViewBinding(T target, View source) {
        this.target = target;


        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is set to null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.titleBar = null;
        target.viewPager = null;


        this.target = null;
    }

}
