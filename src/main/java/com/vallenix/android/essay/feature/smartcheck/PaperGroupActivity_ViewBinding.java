package com.vallenix.android.essay.feature.smartcheck;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.ui.tablayout.TabLayout;

import butterknife.internal.Utils;
import unnamed.R;

/**
 * Binds the pager and tab views of PaperGroupActivity and keeps the activity in target until unbind.
 */
public class PaperGroupActivity_ViewBinding<T extends PaperGroupActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PaperGroupActivity_ViewBinding(T t, View view) {
        this.target = t;
        t.viewPager = Utils.findRequiredViewAsType(view, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        t.tabLayout = Utils.findRequiredViewAsType(view, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    }

    @CallSuper
    public void unbind() {
        T t = this.target;
        // Unbind works only once. A second call throws because target is already null.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.viewPager = null;
        t.tabLayout = null;
        this.target = null;
    }
}
