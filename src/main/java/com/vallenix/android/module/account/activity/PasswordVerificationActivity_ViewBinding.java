/*
 * Binds the account label, password field and next button of the password check screen into a
 * PasswordVerificationActivity and clears them again. Each lookup by id throws if the view is
 * missing or not of the stated type. unbind nulls the three fields and the target, and calling it
 * a second time throws IllegalStateException.
 */
package com.vallenix.android.module.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class PasswordVerificationActivity_ViewBinding<T extends PasswordVerificationActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PasswordVerificationActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.currentAccountView = Utils.findRequiredViewAsType(source, R.id.current_account, "field 'currentAccountView'", TextView.class);
    target.passwordConfirmView = Utils.findRequiredViewAsType(source, R.id.password_confirm, "field 'passwordConfirmView'", EditText.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'nextBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.currentAccountView = null;
    target.passwordConfirmView = null;
    target.nextBtn = null;

    this.target = null;
  }
}
