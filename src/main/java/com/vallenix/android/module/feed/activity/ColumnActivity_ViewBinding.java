/*
 * ButterKnife binder for ColumnActivity. The constructor assigns the container layout, which is
 * also the audio view host, from the source view by id. unbind clears the field and throws if
 * called twice.
 */
package com.vallenix.android.module.feed.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class ColumnActivity_ViewBinding<T extends ColumnActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ColumnActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.container = null;

    this.target = null;
  }
}
