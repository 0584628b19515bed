/*
 * Copies the pull-to-refresh container and the list view out of an inflated view into the
 * notifications fragment's fields, and nulls them again on unbind. The constructor runs on the UI
 * thread once a layout holding both ids is inflated; a missing or mistyped view makes the lookup
 * throw.
 */
package com.vallenix.android.moment.homepage.notification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import in.srain.cube.views.ptr.PtrFrameLayout;

import unnamed.R;
import butterknife.internal.Utils;

public class NotificationsFragment_ViewBinding<T extends com.vallenix.android.moment.homepage.notification.NotificationsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public NotificationsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_container, "field 'ptrFrameLayout'", PtrFrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ptrFrameLayout = null;
    target.recyclerView = null;

    this.target = null;
  }
}
