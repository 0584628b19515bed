/*
 * ButterKnife binder for QuestionViewHolder. The constructor fills the five bound fields from the
 * row view, and unbind clears them once.
 */
package com.vallenix.android.essay.feature.question.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.ui.expandabletextview.ExpandableTextView;

import butterknife.internal.Utils;
import unnamed.R;

public class QuestionViewHolder_ViewBinding<T extends QuestionViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public QuestionViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Typed lookups fail when an id is missing or the view has another class.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", ExpandableTextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.finishCount = Utils.findRequiredViewAsType(source, R.id.finish_count, "field 'finishCount'", TextView.class);
    target.finishStatus = Utils.findRequiredViewAsType(source, R.id.finish_status, "field 'finishStatus'", TextView.class);
    // The flag field is a plain View, so the untyped required lookup is used.
    target.expandableFlagView = Utils.findRequiredView(source, R.id.title_expand_flag, "field 'expandableFlagView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind: target is cleared at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.subtitle = null;
    target.finishCount = null;
    target.finishStatus = null;
    target.expandableFlagView = null;

    this.target = null;
  }
}
