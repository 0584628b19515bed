/*
 * Connects EssayExerciseAnswerEditPage's five view fields (edit container, question number, draft
 * button, edit box and count text) to the views with matching ids. Every lookup requires the view
 * to exist and to have the declared type, or the constructor throws. Unbind nulls those fields and
 * drops the target, so any later use of the page's views sees null.
 */
package com.vallenix.android.essay.feature.exercise.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class EssayExerciseAnswerEditPage_ViewBinding<T extends EssayExerciseAnswerEditPage> implements Unbinder {
  protected T target;

  @UiThread
  public EssayExerciseAnswerEditPage_ViewBinding(T target, View source) {
    this.target = target;

    target.editContainer = Utils.findRequiredViewAsType(source, R.id.edit_container, "field 'editContainer'", ViewGroup.class);
    target.questionNumberView = Utils.findRequiredViewAsType(source, R.id.question_number_view, "field 'questionNumberView'", TextView.class);
    target.saveDraftView = Utils.findRequiredViewAsType(source, R.id.save_draft_view, "field 'saveDraftView'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
    target.textCountView = Utils.findRequiredViewAsType(source, R.id.text_count_view, "field 'textCountView'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // The target doubles as a flag that the bindings are still live, so a second unbind throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editContainer = null;
    target.questionNumberView = null;
    target.saveDraftView = null;
    target.editText = null;
    target.textCountView = null;

    this.target = null;
  }
}
