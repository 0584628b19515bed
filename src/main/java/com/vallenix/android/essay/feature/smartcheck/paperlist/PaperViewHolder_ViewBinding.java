/*
 * Binds PaperViewHolder's title, finishCount and finishStatus to the views with ids title,
 * finish_count and finish_status inside the source view. Each view must exist and be a TextView.
 * unbind nulls all three fields and the target, so calling it twice throws IllegalStateException.
 */
package com.vallenix.android.essay.feature.smartcheck.paperlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class PaperViewHolder_ViewBinding<T extends PaperViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PaperViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.finishCount = Utils.findRequiredViewAsType(source, R.id.finish_count, "field 'finishCount'", TextView.class);
    target.finishStatus = Utils.findRequiredViewAsType(source, R.id.finish_status, "field 'finishStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.finishCount = null;
    target.finishStatus = null;

    this.target = null;
  }
}
