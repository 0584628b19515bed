/*
 * ButterKnife binding for BaseSubjectsView. The constructor finds title and recycler_view under
 * source and stores them in the target's fields, and unbind clears them. The type parameter lets
 * subclasses such as CandidateSubjectsView reuse this binding.
 */
package com.vallenix.android.module.course.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class BaseSubjectsView_ViewBinding<T extends BaseSubjectsView> implements Unbinder {
  protected T target;

  @UiThread
  public BaseSubjectsView_ViewBinding(T target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.recyclerView = null;

    this.target = null;
  }
}
