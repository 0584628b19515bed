/*
 * Assigns PointsBuyActivity's nine bound views by id from a source view and nulls them again on
 * unbind. The target is cleared last, so unbinding twice throws IllegalStateException.
 */
package com.vallenix.android.module.pay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class PointsBuyActivity_ViewBinding<T extends PointsBuyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PointsBuyActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup here is required and type-checked; a missing id or a wrong view class fails at
    // bind time with an error naming the quoted field.
    target.addressArea = Utils.findRequiredViewAsType(source, R.id.pay_address_area, "field 'addressArea'", ViewGroup.class);
    target.addAddressView = Utils.findRequiredViewAsType(source, R.id.address_add, "field 'addAddressView'", ViewGroup.class);
    target.addressDetailArea = Utils.findRequiredViewAsType(source, R.id.address_detail_area, "field 'addressDetailArea'", ViewGroup.class);
    target.addressNameAndPhoneView = Utils.findRequiredViewAsType(source, R.id.address_name_and_phone, "field 'addressNameAndPhoneView'", TextView.class);
    target.addressDetailView = Utils.findRequiredViewAsType(source, R.id.address_detail, "field 'addressDetailView'", TextView.class);
    target.productNameView = Utils.findRequiredViewAsType(source, R.id.pay_product_name, "field 'productNameView'", TextView.class);
    target.productMoneyView = Utils.findRequiredViewAsType(source, R.id.pay_product_money, "field 'productMoneyView'", TextView.class);
    target.totalMoneyView = Utils.findRequiredViewAsType(source, R.id.pay_total_money, "field 'totalMoneyView'", TextView.class);
    // btnPay is bound as a TextView to match its declared type in PointsBuyActivity, while
    // PayActivity's binding keeps its pay button as a plain View.
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.pay_btn, "field 'btnPay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null check turns a repeated unbind into an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the activity's view references, so its code must not touch these
    // views after unbinding.
    target.addressArea = null;
    target.addAddressView = null;
    target.addressDetailArea = null;
    target.addressNameAndPhoneView = null;
    target.addressDetailView = null;
    target.productNameView = null;
    target.productMoneyView = null;
    target.totalMoneyView = null;
    target.btnPay = null;

    this.target = null;
  }
}
