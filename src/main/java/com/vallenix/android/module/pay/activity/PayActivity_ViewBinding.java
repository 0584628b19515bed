/*
 * Assigns thirteen views of a PayActivity target by id from a source view, and unbind nulls the
 * same fields and then the target. Because the target is cleared last, calling unbind twice throws
 * IllegalStateException.
 */
package com.vallenix.android.module.pay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class PayActivity_ViewBinding<T extends PayActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PayActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view is not of the given class,
    // and the quoted field name goes into that error.
    target.addressArea = Utils.findRequiredViewAsType(source, R.id.pay_address_area, "field 'addressArea'", ViewGroup.class);
    target.addAddressView = Utils.findRequiredViewAsType(source, R.id.address_add, "field 'addAddressView'", ViewGroup.class);
    target.addressDetailArea = Utils.findRequiredViewAsType(source, R.id.address_detail_area, "field 'addressDetailArea'", ViewGroup.class);
    target.addressNameAndPhoneView = Utils.findRequiredViewAsType(source, R.id.address_name_and_phone, "field 'addressNameAndPhoneView'", TextView.class);
    target.addressDetailView = Utils.findRequiredViewAsType(source, R.id.address_detail, "field 'addressDetailView'", TextView.class);
    // userInfoArea and payBtn use findRequiredView, so they must exist but can be any View type.
    target.userInfoArea = Utils.findRequiredView(source, R.id.pay_user_info_area, "field 'userInfoArea'");
    target.userInfoTipsView = Utils.findRequiredViewAsType(source, R.id.user_info_tips_view, "field 'userInfoTipsView'", TextView.class);
    target.productNameView = Utils.findRequiredViewAsType(source, R.id.pay_product_name, "field 'productNameView'", TextView.class);
    target.productMoneyView = Utils.findRequiredViewAsType(source, R.id.pay_product_money, "field 'productMoneyView'", TextView.class);
    target.payChannelArea = Utils.findRequiredViewAsType(source, R.id.pay_channel_area, "field 'payChannelArea'", ViewGroup.class);
    target.payChannelGroup = Utils.findRequiredViewAsType(source, R.id.pay_channel_group, "field 'payChannelGroup'", RadioGroup.class);
    target.totalMoneyView = Utils.findRequiredViewAsType(source, R.id.pay_total_money, "field 'totalMoneyView'", TextView.class);
    target.payBtn = Utils.findRequiredView(source, R.id.pay_btn, "field 'payBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null check is what makes a repeated unbind fail instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this block the activity holds no view references, so any of its code touching these
    // fields later sees null.
    target.addressArea = null;
    target.addAddressView = null;
    target.addressDetailArea = null;
    target.addressNameAndPhoneView = null;
    target.addressDetailView = null;
    target.userInfoArea = null;
    target.userInfoTipsView = null;
    target.productNameView = null;
    target.productMoneyView = null;
    target.payChannelArea = null;
    target.payChannelGroup = null;
    target.totalMoneyView = null;
    target.payBtn = null;

    this.target = null;
  }
}
