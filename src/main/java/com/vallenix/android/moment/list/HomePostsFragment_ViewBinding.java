/*
 * Fills the fragment's refreshLayout and recyclerView fields from views found under a source view,
 * and fails at once if either required id is missing or has the wrong type. unbind nulls both
 * fields and the target reference.
 */
package com.vallenix.android.moment.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import unnamed.R;
import butterknife.internal.Utils;

public class HomePostsFragment_ViewBinding<T extends HomePostsFragment> implements Unbinder {
    protected T target;

    @UiThread
    public HomePostsFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_container, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // The target is cleared at the end of unbind, so a second call throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.refreshLayout = null;
        target.recyclerView = null;

        this.target = null;
    }
}
