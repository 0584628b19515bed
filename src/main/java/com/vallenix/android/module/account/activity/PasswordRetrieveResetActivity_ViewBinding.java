/*
 * Wires the six views of the password reset screen into fields of a PasswordRetrieveResetActivity
 * and later clears them. The constructor must run once the layout holding these ids sits under
 * source, and each lookup throws if its view is missing or of another type. unbind is the single
 * teardown step: it nulls every field it set and drops the target, so a second call throws.
 */
package com.vallenix.android.module.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.module.account.ui.LoginInputCell;
import com.vallenix.android.ui.RichInputCell;

import unnamed.R;
import butterknife.internal.Utils;

public class PasswordRetrieveResetActivity_ViewBinding<T extends PasswordRetrieveResetActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PasswordRetrieveResetActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mobileInput = Utils.findRequiredViewAsType(source, R.id.input_mobile, "field 'mobileInput'", LoginInputCell.class);
    target.verifyCodeInput = Utils.findRequiredViewAsType(source, R.id.input_verify_code, "field 'verifyCodeInput'", LoginInputCell.class);
    target.verifyCodeBtn = Utils.findRequiredViewAsType(source, R.id.verify_code_btn, "field 'verifyCodeBtn'", TextView.class);
    target.passwordInput = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'passwordInput'", RichInputCell.class);
    target.passwordConfirmInput = Utils.findRequiredViewAsType(source, R.id.input_password_confirm, "field 'passwordConfirmInput'", RichInputCell.class);
    // finishView is kept as a plain View, so only the id has to exist and no type check is made.
    target.finishView = Utils.findRequiredView(source, R.id.text_finish, "field 'finishView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mobileInput = null;
    target.verifyCodeInput = null;
    target.verifyCodeBtn = null;
    target.passwordInput = null;
    target.passwordConfirmInput = null;
    target.finishView = null;

    this.target = null;
  }
}
