/*
 * Connects WeeklyReportsFragment's recyclerView field to the list_view view, and clears it again
 * on unbind.
 */
package com.vallenix.android.uni.feature.weeklyreport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.live.puzzle.R;

import butterknife.internal.Utils;

public class WeeklyReportsFragment_ViewBinding<T extends WeeklyReportsFragment> implements Unbinder {
    protected T target;

    @UiThread
    public WeeklyReportsFragment_ViewBinding(T target, View view) {
        this.target = target;

        // Requires list_view to be present inside the given view and casts it to RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.list_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // Once the bindings are cleared, a further unbind throws IllegalStateException.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");

        t.recyclerView = null;

        this.target = null;
    }
}
