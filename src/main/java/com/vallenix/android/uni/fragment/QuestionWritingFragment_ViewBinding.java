/*
 * Copies the fragment's four bound views out of the inflated root by id into its fields, and
 * clears them again on unbind.
 */
package com.vallenix.android.uni.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.vallenix.android.uni.ui.UniUbbView;
import com.vallenix.android.uni.ui.question.QuestionIndexView;
import com.live.puzzle.R;

import butterknife.internal.Utils;

public class QuestionWritingFragment_ViewBinding<T extends QuestionWritingFragment> implements Unbinder {
  protected T target;

  @UiThread
  public QuestionWritingFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has the wrong type, so the layout must
    // contain all four.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    target.indexView = Utils.findRequiredViewAsType(source, R.id.question_index, "field 'indexView'", QuestionIndexView.class);
    target.descView = Utils.findRequiredViewAsType(source, R.id.question_desc, "field 'descView'", UniUbbView.class);
    target.inputView = Utils.findRequiredView(source, R.id.text_answer_input, "field 'inputView'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.container = null;
    target.indexView = null;
    target.descView = null;
    target.inputView = null;

    this.target = null;
  }
}
