/*
 * Binds and releases the fragment's recyclerView field for ButterKnife. The constructor finds
 * R.id.list_view in the source view and fails if it is missing or not a RecyclerView. unbind
 * clears both the field and the target.
 */
package com.vallenix.android.module.pay.couponlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class SelectCouponsFragment_ViewBinding<T extends SelectCouponsFragment> implements Unbinder {
    protected T target;

    @UiThread
    public SelectCouponsFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Because the first unbind nulls target, a second call ends here with an exception.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.recyclerView = null;

        this.target = null;
    }
}
