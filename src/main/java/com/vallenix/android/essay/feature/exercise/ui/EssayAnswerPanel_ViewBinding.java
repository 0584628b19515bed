/*
 * Connects EssayAnswerPanel's answerView field to the view with id answer_view and disconnects it
 * again. The constructor fails if that view is missing or is not a TextView. Unbind clears the
 * field and may run only once, because a second call throws.
 */
package com.vallenix.android.essay.feature.exercise.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class EssayAnswerPanel_ViewBinding<T extends EssayAnswerPanel> implements Unbinder {
  protected T target;

  @UiThread
  public EssayAnswerPanel_ViewBinding(T target, View source) {
    this.target = target;

    target.answerView = Utils.findRequiredViewAsType(source, R.id.answer_view, "field 'answerView'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.answerView = null;

    this.target = null;
  }
}
