/*
 * Binds the fragment's recyclerView field from the inflated view, throwing if the list id is
 * missing or not a RecyclerView, and unbind clears the field and then the target reference.
 */
package com.vallenix.android.essay.feature.cache;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class CachesFragment_ViewBinding<T extends CachesFragment> implements Unbinder {
    protected T target;

    @UiThread
    public CachesFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, since the first call nulls the target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;

        this.target = null;
    }
}
