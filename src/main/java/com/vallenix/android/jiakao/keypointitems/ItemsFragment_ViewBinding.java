/*
 * Fills ItemsFragment's list and pull-refresh container fields from an inflated view, and clears
 * them again. The constructor looks both views up by id, and each lookup fails if its id is
 * missing or the view has another type. unbind nulls both fields and the stored target.
 */
package com.vallenix.android.jiakao.keypointitems;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import in.srain.cube.views.ptr.PtrFrameLayout;

import unnamed.R;
import butterknife.internal.Utils;

public class ItemsFragment_ViewBinding<T extends ItemsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ItemsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'recyclerView'", RecyclerView.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_container, "field 'ptrFrameLayout'", PtrFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a repeat call throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.ptrFrameLayout = null;

    this.target = null;
  }
}
