/*
 * Binds the fragment's pull-to-refresh container and list view from the inflated view into its
 * package-visible fields, and clears them again on unbind.
 */
package com.vallenix.android.essay.feature.member.orderlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import in.srain.cube.views.ptr.PtrFrameLayout;

import unnamed.R;
import butterknife.internal.Utils;

public class EssayOrderListActivity$EssayOrderListFragment_ViewBinding<T extends EssayOrderListActivity.EssayOrderListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public EssayOrderListActivity$EssayOrderListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType fails with an exception naming the field if the id is
    // absent or the view has another type.
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_container, "field 'ptrFrameLayout'", PtrFrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // The target is nulled after the first unbind, so a second call throws instead of silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ptrFrameLayout = null;
    target.recyclerView = null;

    this.target = null;
  }
}
