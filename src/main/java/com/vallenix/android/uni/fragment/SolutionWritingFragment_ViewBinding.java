/*
 * Fills the solution fragment's index view and content container from the inflated root by id, and
 * nulls both on unbind.
 */
package com.vallenix.android.uni.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.vallenix.android.uni.ui.question.QuestionIndexView;
import com.live.puzzle.R;

import butterknife.internal.Utils;

public class SolutionWritingFragment_ViewBinding<T extends SolutionWritingFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SolutionWritingFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Either lookup throws if its id is missing or the view is of another type.
    target.indexView = Utils.findRequiredViewAsType(source, R.id.index_view, "field 'indexView'", QuestionIndexView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is cleared after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.indexView = null;
    target.contentView = null;

    this.target = null;
  }
}
