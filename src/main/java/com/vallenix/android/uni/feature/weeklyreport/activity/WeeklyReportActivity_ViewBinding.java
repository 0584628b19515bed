/*
 * Connects WeeklyReportActivity's backView and viewPager fields to views found in its layout, and
 * releases them again on unbind.
 */
package com.vallenix.android.uni.feature.weeklyreport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.live.puzzle.R;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import butterknife.internal.Utils;

public class WeeklyReportActivity_ViewBinding<T extends WeeklyReportActivity> implements Unbinder {
    protected T target;

    @UiThread
    public WeeklyReportActivity_ViewBinding(T target, View view) {
        this.target = target;

        // Each lookup requires the id to be present in the given view and casts the match to the
        // field's type, failing with the quoted field name otherwise.
        target.backView = Utils.findRequiredViewAsType(view, R.id.backView, "field 'backView'", ImageView.class);
        target.viewPager = Utils.findRequiredViewAsType(view, R.id.viewPager, "field 'viewPager'", VerticalViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // A second unbind throws instead of quietly doing nothing; a first unbind clears both
        // fields and drops the target.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");

        t.backView = null;
        t.viewPager = null;

        this.target = null;
    }
}
