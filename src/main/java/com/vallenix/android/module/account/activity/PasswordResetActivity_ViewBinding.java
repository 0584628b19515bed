/*
 * Connects PasswordResetActivity's view fields to its layout. The constructor finds each view by
 * id and assigns it to the target, and unbind sets those fields back to null. The required lookups
 * fail, naming the quoted field, when a view is missing.
 */
package com.vallenix.android.module.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.vallenix.android.ui.RichInputCell;

import unnamed.R;
import butterknife.internal.Utils;

public class PasswordResetActivity_ViewBinding<T extends PasswordResetActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PasswordResetActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.simplePasswordTipView = Utils.findRequiredViewAsType(source, R.id.simple_password_tip, "field 'simplePasswordTipView'", ViewGroup.class);
    target.passwordInput = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'passwordInput'", RichInputCell.class);
    target.passwordNewInput = Utils.findRequiredViewAsType(source, R.id.input_password_new, "field 'passwordNewInput'", RichInputCell.class);
    target.passwordConfirmInput = Utils.findRequiredViewAsType(source, R.id.input_password_confirm, "field 'passwordConfirmInput'", RichInputCell.class);
    // submitView is stored as a plain View, so no type is checked for it.
    target.submitView = Utils.findRequiredView(source, R.id.text_submit, "field 'submitView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.simplePasswordTipView = null;
    target.passwordInput = null;
    target.passwordNewInput = null;
    target.passwordConfirmInput = null;
    target.submitView = null;

    this.target = null;
  }
}
