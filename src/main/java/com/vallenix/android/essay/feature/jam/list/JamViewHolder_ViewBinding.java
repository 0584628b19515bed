/*
 * Fills JamViewHolder's view fields from the row view and clears them on unbind. ButterKnife.bind
 * in the JamViewHolder constructor creates this binding.
 */
package com.vallenix.android.essay.feature.jam.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class JamViewHolder_ViewBinding<T extends JamViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public JamViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field names only appear in that error message.
    target.title = Utils.findRequiredViewAsType(source, R.id.jam_detail_title, "field 'title'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.jam_detail_time, "field 'time'", TextView.class);
    target.enterText = Utils.findRequiredViewAsType(source, R.id.jam_enter_exam, "field 'enterText'", TextView.class);
    target.enterCard = Utils.findRequiredViewAsType(source, R.id.jam_enter_exam_card, "field 'enterCard'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.time = null;
    target.enterText = null;
    target.enterCard = null;

    this.target = null;
  }
}
