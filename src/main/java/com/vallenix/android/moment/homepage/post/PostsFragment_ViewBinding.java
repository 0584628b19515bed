/*
 * Copies the pull-to-refresh container and list view from the inflated layout into the posts
 * fragment's fields and nulls them on unbind; both ids must be present or the lookup throws, and
 * the constructor runs on the UI thread.
 */
package com.vallenix.android.moment.homepage.post;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import in.srain.cube.views.ptr.PtrFrameLayout;

import unnamed.R;
import butterknife.internal.Utils;

public class PostsFragment_ViewBinding<T extends com.vallenix.android.moment.homepage.post.PostsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PostsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_container, "field 'ptrFrameLayout'", PtrFrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ptrFrameLayout = null;
    target.recyclerView = null;

    this.target = null;
  }
}
