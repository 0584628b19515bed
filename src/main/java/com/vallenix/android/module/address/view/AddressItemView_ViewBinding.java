/*
 * Connects AddressItemView's four annotated fields to the child views found in a given root view,
 * and clears them again on unbind. Construction sets the fields and unbind undoes it, and unbind
 * may run only once per binding.
 */
package com.vallenix.android.module.address.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class AddressItemView_ViewBinding<T extends AddressItemView> implements Unbinder {
  protected T target;

  @UiThread
  public AddressItemView_ViewBinding(T target, View source) {
    // The target is kept so that unbind can null the same fields later.
    this.target = target;

    // Each lookup requires the id to exist with the stated type, and the quoted field name
    // identifies the field in the error when it does not.
    target.nameView = Utils.findRequiredViewAsType(source, R.id.address_name, "field 'nameView'", TextView.class);
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.address_phone, "field 'phoneView'", TextView.class);
    target.addressView = Utils.findRequiredViewAsType(source, R.id.address_detail, "field 'addressView'", TextView.class);
    target.actionImageView = Utils.findRequiredViewAsType(source, R.id.address_action_icon, "field 'actionImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameView = null;
    target.phoneView = null;
    target.addressView = null;
    target.actionImageView = null;

    this.target = null;
  }
}
