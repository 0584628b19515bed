/*
 * Butter Knife binding for CollectsFragment. The constructor finds the three views by id in source
 * and assigns them to the fragment's fields; findRequiredViewAsType throws if a view is missing or
 * has the wrong type. unbind nulls those fields and the stored target.
 */
package com.vallenix.android.moment.collects;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import unnamed.R;
import butterknife.internal.Utils;

public class CollectsFragment_ViewBinding<T extends CollectsFragment> implements Unbinder {

    protected T target;

    @UiThread
    public CollectsFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_container, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'recyclerView'", RecyclerView.class);
        target.switcher = Utils.findRequiredViewAsType(source, R.id.switcher, "field 'switcher'", RadioGroup.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.refreshLayout = null;
        target.recyclerView = null;
        target.switcher = null;

        // Clearing target is what lets a repeated unbind be detected.
        this.target = null;
    }
}
