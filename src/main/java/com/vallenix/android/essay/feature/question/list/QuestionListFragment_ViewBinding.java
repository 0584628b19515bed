/*
 * ButterKnife binder for QuestionListFragment. The constructor looks up the two bound views and
 * writes them into the fragment's package-private fields; unbind clears them.
 */
package com.vallenix.android.essay.feature.question.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import in.srain.cube.views.ptr.PtrFrameLayout;

import butterknife.internal.Utils;
import unnamed.R;

public class QuestionListFragment_ViewBinding<T extends QuestionListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public QuestionListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required and typed, so a missing id or a view of the wrong class fails at
    // bind time rather than later.
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_container, "field 'ptrFrameLayout'", PtrFrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ptrFrameLayout = null;
    target.recyclerView = null;

    this.target = null;
  }
}
