/*
 * Binds BuyActivity's totalMoneyView from a source view and clears it on unbind. unbind nulls the
 * target at the end, so a second call throws IllegalStateException.
 */
package com.vallenix.android.module.pay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class BuyActivity_ViewBinding<T extends BuyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BuyActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup is required and type-checked; a missing id or a non-TextView fails here, and the
    // error message names the field.
    target.totalMoneyView = Utils.findRequiredViewAsType(source, R.id.pay_total_money, "field 'totalMoneyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.totalMoneyView = null;

    this.target = null;
  }
}
