/*
 * Binds the back button, tab layout and pager of EssayExerciseHistoryActivity and keeps the
 * activity in target until unbind clears the three fields.
 */
package com.vallenix.android.essay.feature.smartcheck.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.vallenix.android.ui.tablayout.TabLayout;

import butterknife.internal.Utils;
import unnamed.R;

public class EssayExerciseHistoryActivity_ViewBinding<T extends EssayExerciseHistoryActivity> implements Unbinder {
    protected T target;

    @UiThread
    public EssayExerciseHistoryActivity_ViewBinding(T t, View view) {
        this.target = t;
        // Required lookups fail at bind time if a view is missing, so setupViews can use the three
        // fields without null checks.
        t.backView = Utils.findRequiredViewAsType(view, R.id.back_view, "field 'backView'", ImageView.class);
        t.tabLayout = Utils.findRequiredViewAsType(view, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        t.viewPager = Utils.findRequiredViewAsType(view, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @CallSuper
    public void unbind() {
        T t = this.target;
        // Calling unbind twice throws, since the first call clears target.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The fields are cleared before target, so after unbind the activity holds no references
        // to these views.
        t.backView = null;
        t.tabLayout = null;
        t.viewPager = null;
        this.target = null;
    }
}
