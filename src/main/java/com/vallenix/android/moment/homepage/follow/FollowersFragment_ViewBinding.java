/*
 * Binds the fragment's pull-to-refresh container and list view from an inflated view hierarchy
 * into its fields, and clears them again on unbind.
 */
package com.vallenix.android.moment.homepage.follow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import in.srain.cube.views.ptr.PtrFrameLayout;

import unnamed.R;
import butterknife.internal.Utils;

public class FollowersFragment_ViewBinding<T extends FollowersFragment> implements Unbinder {
    protected T target;

    @UiThread
    public FollowersFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Both lookups are required: a missing view, or one of another type, throws here instead
        // of leaving the field null.
        target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_container, "field 'ptrFrameLayout'", PtrFrameLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ptrFrameLayout = null;
        target.recyclerView = null;

        this.target = null;
    }
}
