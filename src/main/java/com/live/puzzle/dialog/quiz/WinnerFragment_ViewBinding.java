/*
 * Butter Knife binding. The constructor looks up the RecyclerView by id under the root view and
 * stores it in the fragment's field. unbind nulls that field and drops the target.
 */
package com.live.puzzle.dialog.quiz;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.live.puzzle.R;

import butterknife.internal.Utils;

/**
 * Binds WinnerFragment's winner list from the given root; unbind() clears it, once only.
 */
public class WinnerFragment_ViewBinding<T extends WinnerFragment> implements Unbinder {
  protected T target;

  @UiThread
  public WinnerFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Butter Knife throws here if the id is missing under source or the view is not a
    // RecyclerView, so the layout must contain it.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled below, so a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
