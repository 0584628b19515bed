/*
 * Binds the fragment's empty-state container and text view from the given source view; each lookup
 * throws if the id is missing or the view has the wrong type. unbind clears both fields and the
 * target. A second call to unbind throws IllegalStateException because the target is already null.
 */
package com.vallenix.android.essay.feature.jam.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class EssayJamHistoryFragment_ViewBinding<T extends EssayJamHistoryFragment> implements Unbinder {
    protected T target;

    @UiThread
    public EssayJamHistoryFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.empty_container, "field 'emptyContainer'",
                ViewGroup.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'",
                TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.emptyContainer = null;
        target.emptyView = null;

        this.target = null;
    }
}
