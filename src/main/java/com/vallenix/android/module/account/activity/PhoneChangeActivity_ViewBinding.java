/*
 * Binds the phone input and next button of the phone change screen into a PhoneChangeActivity and
 * clears them later. A lookup throws if either id is missing or holds another view type. unbind
 * nulls both fields and the target, and a second call throws IllegalStateException.
 */
package com.vallenix.android.module.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class PhoneChangeActivity_ViewBinding<T extends PhoneChangeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PhoneChangeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.newPhoneNumberView = Utils.findRequiredViewAsType(source, R.id.new_phone_number, "field 'newPhoneNumberView'", EditText.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'nextBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.newPhoneNumberView = null;
    target.nextBtn = null;

    this.target = null;
  }
}
