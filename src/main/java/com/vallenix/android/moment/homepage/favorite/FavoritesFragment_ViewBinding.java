/*
 * ButterKnife binder that fills the fragment's pull-to-refresh container and list fields from the
 * inflated view and clears them again on unbind.
 */
package com.vallenix.android.moment.homepage.favorite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import in.srain.cube.views.ptr.PtrFrameLayout;

import unnamed.R;
import butterknife.internal.Utils;

public class FavoritesFragment_ViewBinding<T extends FavoritesFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FavoritesFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing or mistyped view id makes findRequiredViewAsType throw, and the field name appears
    // in the message.
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_container, "field 'ptrFrameLayout'", PtrFrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ptrFrameLayout = null;
    target.recyclerView = null;

    this.target = null;
  }
}
