/*
 * Butter Knife binding for CouponsFragment. The constructor finds the list view by id and stores
 * it in recyclerView. unbind clears that field and the target, and throws if it is called a second
 * time.
 */
package com.vallenix.android.module.pay.couponlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class CouponsFragment_ViewBinding<T extends CouponsFragment> implements Unbinder {

    protected T target;

    @UiThread
    public CouponsFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerView = Utils
                .findRequiredViewAsType(source, R.id.list_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.recyclerView = null;

        this.target = null;
    }
}
