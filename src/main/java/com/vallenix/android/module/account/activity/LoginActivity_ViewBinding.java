/*
 * Binds LoginActivity's view fields to the views with the matching ids inside a given root view,
 * and clears them again in unbind. The constructor assigns each field. unbind sets each field back
 * to null and drops the target, so a second unbind throws. The fields it writes are protected in
 * LoginActivity, which is why this class in the same package can assign them.
 */
package com.vallenix.android.module.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.module.account.ui.LoginInputCell;
import com.vallenix.android.ui.RichInputCell;

import butterknife.internal.Utils;
import unnamed.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup casts to the field's declared type. A missing id, or a view of another type,
    // makes the lookup fail instead of leaving the field null.
    target.accountInputView = Utils.findRequiredViewAsType(source, R.id.input_account, "field 'accountInputView'", RichInputCell.class);
    target.passwordInputView = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'passwordInputView'", LoginInputCell.class);
    target.imageCaptchaContainer = Utils.findRequiredViewAsType(source, R.id.image_captcha_container, "field 'imageCaptchaContainer'", ViewGroup.class);
    target.imageCaptchaView = Utils.findRequiredViewAsType(source, R.id.image_captcha, "field 'imageCaptchaView'", ImageView.class);
    target.updateImageCaptchaView = Utils.findRequiredViewAsType(source, R.id.update_image_captcha, "field 'updateImageCaptchaView'", ImageView.class);
    target.imageCaptchaInputView = Utils.findRequiredViewAsType(source, R.id.image_captcha_input, "field 'imageCaptchaInputView'", LoginInputCell.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.text_login, "field 'loginBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.accountInputView = null;
    target.passwordInputView = null;
    target.imageCaptchaContainer = null;
    target.imageCaptchaView = null;
    target.updateImageCaptchaView = null;
    target.imageCaptchaInputView = null;
    target.loginBtn = null;

    this.target = null;
  }
}
