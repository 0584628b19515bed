/*
 * Binds LoginRegisterActivity's five view fields to the views with matching ids in the root view,
 * and clears them in unbind. Each lookup only requires the view to exist, because every field is a
 * plain View. After unbind the target is dropped, so a second call throws.
 */
package com.vallenix.android.module.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import unnamed.R;

public class LoginRegisterActivity_ViewBinding<T extends LoginRegisterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoginRegisterActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.closeBtn = Utils.findRequiredView(source, R.id.close, "field 'closeBtn'");
    target.btnLogin = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnRegister = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister'");
    target.logoImageView = Utils.findRequiredView(source, R.id.logo, "field 'logoImageView'");
    target.touristArea = Utils.findRequiredView(source, R.id.tourist, "field 'touristArea'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.closeBtn = null;
    target.btnLogin = null;
    target.btnRegister = null;
    target.logoImageView = null;
    target.touristArea = null;

    this.target = null;
  }
}
