/*
 * Finds the pager, tab layout and title views of a TikuHomeFragment in its inflated view and
 * assigns them to the fragment's fields, failing if any is missing. unbind nulls all three fields
 * and the target, and a second call throws.
 */
package com.vallenix.android.module.home.tiku;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.R;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.ui.tablayout.TabLayout;

import butterknife.internal.Utils;

public class TikuHomeFragment_ViewBinding<T extends TikuHomeFragment> implements Unbinder {
    protected T target;

    @UiThread
    public TikuHomeFragment_ViewBinding(T t, View view) {
        this.target = t;
        t.viewPager = Utils.findRequiredViewAsType(view, 2131822451, "field 'viewPager'", ViewPager.class);
        t.tabLayout = Utils.findRequiredViewAsType(view, 2131822450, "field 'tabLayout'", TabLayout.class);
        t.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the fields drops the fragment's references to the views of the destroyed
        // layout.
        t.viewPager = null;
        t.tabLayout = null;
        t.title = null;
        this.target = null;
    }
}
