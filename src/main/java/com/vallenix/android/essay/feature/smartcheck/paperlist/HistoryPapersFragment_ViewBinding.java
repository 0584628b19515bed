/*
 * Binds HistoryPapersFragment's recyclerView to the required list_view inside the source view, and
 * fails if that view is missing. unbind clears the field and the target, so a second unbind throws
 * IllegalStateException.
 */
package com.vallenix.android.essay.feature.smartcheck.paperlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class HistoryPapersFragment_ViewBinding<T extends HistoryPapersFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HistoryPapersFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
