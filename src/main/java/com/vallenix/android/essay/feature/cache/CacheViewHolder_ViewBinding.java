/*
 * Connects CacheViewHolder's annotated fields to views in a row layout; ButterKnife.bind in
 * CacheViewHolder finds this class by its name. The constructor looks up each required view by id
 * and assigns it to the holder's package-private fields. unbind clears those fields and may run
 * only once.
 */
package com.vallenix.android.essay.feature.cache;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class CacheViewHolder_ViewBinding<T extends CacheViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CacheViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails with the field description in its message when the view
    // is missing or has another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.size = Utils.findRequiredViewAsType(source, R.id.size, "field 'size'", TextView.class);
    target.check = Utils.findRequiredView(source, R.id.check, "field 'check'");
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.date = null;
    target.status = null;
    target.size = null;
    target.check = null;
    target.container = null;

    this.target = null;
  }
}
