/*
 * Wires and clears the six view fields of `EssaySingleHistoryItemView`, including its source line.
 * The constructor resolves each id in `source` and casts it to the field's type. `unbind` nulls
 * every field and then the target, so a second call fails.
 */
package com.vallenix.android.essay.feature.smartcheck.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class EssaySingleHistoryItemView_ViewBinding<T extends EssaySingleHistoryItemView> implements Unbinder {
  protected T target;

  @UiThread
  public EssaySingleHistoryItemView_ViewBinding(T target, View source) {
    // The target is stored so that `unbind` later clears the same fields.
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent from `source` or its view
    // has a different type.
    target.paperTitleView = Utils.findRequiredViewAsType(source, R.id.paper_title, "field 'paperTitleView'", TextView.class);
    target.paperSourceView = Utils.findRequiredViewAsType(source, R.id.paper_source, "field 'paperSourceView'", TextView.class);
    target.checkTimeView = Utils.findRequiredViewAsType(source, R.id.check_time, "field 'checkTimeView'", TextView.class);
    target.scoreView = Utils.findRequiredViewAsType(source, R.id.score_view, "field 'scoreView'", TextView.class);
    target.scoreContainer = Utils.findRequiredViewAsType(source, R.id.score_container, "field 'scoreContainer'", ViewGroup.class);
    target.unfinishedView = Utils.findRequiredViewAsType(source, R.id.unfinished_view, "field 'unfinishedView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target means `unbind` already ran, so the repeated call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.paperTitleView = null;
    target.paperSourceView = null;
    target.checkTimeView = null;
    target.scoreView = null;
    target.scoreContainer = null;
    target.unfinishedView = null;

    this.target = null;
  }
}
