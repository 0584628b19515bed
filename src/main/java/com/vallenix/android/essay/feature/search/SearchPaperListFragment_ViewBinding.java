/*
 * Looks up SearchPaperListFragment's pull-to-refresh container and list view by id in the
 * fragment's root view; findRequiredViewAsType throws if either is missing or has another type.
 * unbind nulls both fields and then target, so a second call throws IllegalStateException.
 */
package com.vallenix.android.essay.feature.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import in.srain.cube.views.ptr.PtrFrameLayout;

import butterknife.internal.Utils;
import unnamed.R;

public class SearchPaperListFragment_ViewBinding<T extends SearchPaperListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SearchPaperListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_container, "field 'ptrFrameLayout'", PtrFrameLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ptrFrameLayout = null;
    target.listView = null;

    this.target = null;
  }
}
