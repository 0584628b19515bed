/*
 * Binds ImagesGridFragment's recyclerView from the list_view id and nulls it on unbind. The
 * constructor throws if the view is missing or is not a RecyclerView. A second unbind throws
 * because target is already null.
 */
package com.vallenix.android.pickimage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import unnamed.R;

public class ImagesGridFragment_ViewBinding<T extends ImagesGridFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ImagesGridFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;

        this.target = null;
    }
}
