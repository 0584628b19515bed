/*
 * Butter Knife view binding for PostDetailFragment: the constructor finds the list_view
 * RecyclerView in the source view and stores it in the fragment's recyclerView field. unbind()
 * clears that field and the target, so a second unbind call throws IllegalStateException.
 */
package com.vallenix.android.moment.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class PostDetailFragment_ViewBinding<T extends PostDetailFragment> implements Unbinder {
    protected T target;

    @UiThread
    public PostDetailFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_view,
                "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;

        this.target = null;
    }
}
