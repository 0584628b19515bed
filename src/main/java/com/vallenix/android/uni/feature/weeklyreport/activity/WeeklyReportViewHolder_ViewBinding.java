/*
 * Connects WeeklyReportViewHolder's time and score fields to the views of a row, and releases them
 * on unbind.
 */
package com.vallenix.android.uni.feature.weeklyreport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.R;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class WeeklyReportViewHolder_ViewBinding<T extends WeeklyReportViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public WeeklyReportViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // The time id comes from the android.support.v4 R class imported here, while score uses
        // com.live.puzzle.R; both ids must be found in the row view, or the lookup fails.
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.score = Utils.findRequiredViewAsType(source, com.live.puzzle.R.id.score, "field 'score'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // Unbinding twice throws; the first unbind clears both fields and drops the target.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");

        t.time = null;
        t.score = null;

        this.target = null;
    }
}
