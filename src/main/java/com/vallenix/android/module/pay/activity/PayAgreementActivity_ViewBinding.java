/*
 * Assigns PayAgreementActivity's four bound views by id from a source view and nulls them on
 * unbind. The target is cleared last, so a second unbind throws IllegalStateException.
 */
package com.vallenix.android.module.pay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class PayAgreementActivity_ViewBinding<T extends PayAgreementActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PayAgreementActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each typed lookup fails at bind time if the id is missing or the view class does not match,
    // naming the field in the error.
    target.editArea = Utils.findRequiredViewAsType(source, R.id.pay_agreement_edit_area, "field 'editArea'", ViewGroup.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.pay_agreement_webview, "field 'webView'", WebView.class);
    target.agreementBox = Utils.findRequiredViewAsType(source, R.id.pay_agreement_checkbox, "field 'agreementBox'", CheckBox.class);
    // submitView uses findRequiredView, so only its presence is checked and it stays a plain View.
    target.submitView = Utils.findRequiredView(source, R.id.pay_agreement_submit, "field 'submitView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these fields leaves the activity with no view references once unbinding is done.
    target.editArea = null;
    target.webView = null;
    target.agreementBox = null;
    target.submitView = null;

    this.target = null;
  }
}
