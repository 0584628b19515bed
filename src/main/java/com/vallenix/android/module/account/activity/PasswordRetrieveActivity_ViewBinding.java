/*
 * Connects PasswordRetrieveActivity's account input and confirm view to its layout by id, and
 * unbind clears both fields. The required lookups fail, naming the quoted field, when a view is
 * missing.
 */
package com.vallenix.android.module.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.ui.RichInputCell;

import unnamed.R;
import butterknife.internal.Utils;

public class PasswordRetrieveActivity_ViewBinding<T extends PasswordRetrieveActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PasswordRetrieveActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.accountInput = Utils.findRequiredViewAsType(source, R.id.input_account, "field 'accountInput'", RichInputCell.class);
    target.confirmView = Utils.findRequiredView(source, R.id.text_confirm, "field 'confirmView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.accountInput = null;
    target.confirmView = null;

    this.target = null;
  }
}
