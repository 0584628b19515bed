/*
 * Binds AlbumsFragment's emptyView and recyclerView from a root view and clears them on unbind.
 * The constructor throws when either id is missing or list_view is not a RecyclerView. unbind may
 * run only once, because a second call finds target null and throws.
 */
package com.vallenix.android.pickimage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import unnamed.R;

public class AlbumsFragment_ViewBinding<T extends AlbumsFragment> implements Unbinder {
    protected T target;

    @UiThread
    public AlbumsFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.emptyView = null;
        target.recyclerView = null;

        this.target = null;
    }
}
