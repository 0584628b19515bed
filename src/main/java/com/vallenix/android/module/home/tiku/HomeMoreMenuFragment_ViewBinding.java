/*
 * Binds the recycler view field of a HomeMoreMenuFragment to the matching view in its inflated
 * layout. It also clears that field again on unbind, which may run only once per binding.
 */
package com.vallenix.android.module.home.tiku;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class HomeMoreMenuFragment_ViewBinding<T extends HomeMoreMenuFragment> implements Unbinder {
    protected T target;

    @UiThread
    public HomeMoreMenuFragment_ViewBinding(T t, View view) {
        this.target = t;
        t.recyclerView = Utils.findRequiredViewAsType(view, 2131821083, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // A second unbind finds the target already cleared and throws instead of silently doing
        // nothing.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.recyclerView = null;
        this.target = null;
    }
}
