/*
 * Looks up the RecyclerView by id and assigns it into the fragment. unbind clears that field
 * again.
 */
package com.vallenix.android.essay.feature.smartcheck.labels;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import unnamed.R;

public class LabelsFragment_ViewBinding<T extends LabelsFragment> implements Unbinder {

    protected T target;

    @UiThread
    public LabelsFragment_ViewBinding(T target, View source) {
        this.target = target;

        // This throws if the layout has no view with this id or if the view is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, because target was already cleared on the first call.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;

        this.target = null;
    }
}
