/*
 * Looks up QuestionViewHolder's five row views in an item view and assigns them to its fields,
 * then nulls them again on unbind so the holder stops referencing those views.
 */
package com.vallenix.android.uni.feature.question.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.R;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.ui.expandabletextview.ExpandableTextView;

import butterknife.internal.Utils;

public class QuestionViewHolder_ViewBinding<T extends QuestionViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public QuestionViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", ExpandableTextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, 2131821952, "field 'subtitle'", TextView.class);
    target.finishCount = Utils.findRequiredViewAsType(source, 2131821947, "field 'finishCount'", TextView.class);
    target.finishStatus = Utils.findRequiredViewAsType(source, 2131821948, "field 'finishStatus'", TextView.class);
    // expandableFlagView is bound as a plain View, so no type check applies, but a missing id
    // still throws.
    target.expandableFlagView = Utils.findRequiredView(source, 2131821951, "field 'expandableFlagView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.subtitle = null;
    target.finishCount = null;
    target.finishStatus = null;
    target.expandableFlagView = null;

    this.target = null;
  }
}
