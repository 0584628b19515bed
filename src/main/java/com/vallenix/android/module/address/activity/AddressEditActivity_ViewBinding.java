/*
 * Connects the address edit screen's title bar, three text inputs, save button and three region
 * spinners to the activity's fields, and releases them on unbind. The activity's setup reads these
 * fields, so the binding must be in place before that setup runs. After unbind the fields are
 * null, and a second unbind throws.
 */
package com.vallenix.android.module.address.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;

import butterknife.internal.Utils;
import unnamed.R;

public class AddressEditActivity_ViewBinding<T extends AddressEditActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddressEditActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.address_item_name, "field 'nameView'", EditText.class);
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.address_item_phone, "field 'phoneView'", EditText.class);
    target.streetView = Utils.findRequiredViewAsType(source, R.id.address_item_street, "field 'streetView'", EditText.class);
    // saveBtn uses the untyped lookup because the field is a plain View, so any widget with this
    // id is accepted.
    target.saveBtn = Utils.findRequiredView(source, R.id.address_submit, "field 'saveBtn'");
    target.provinceSelectView = Utils.findRequiredViewAsType(source, R.id.addressProvince, "field 'provinceSelectView'", Spinner.class);
    target.citySelectView = Utils.findRequiredViewAsType(source, R.id.addressCity, "field 'citySelectView'", Spinner.class);
    // countrySelectView is bound to the addressCountry id, and the activity uses it for the county
    // list.
    target.countrySelectView = Utils.findRequiredViewAsType(source, R.id.addressCountry, "field 'countrySelectView'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.nameView = null;
    target.phoneView = null;
    target.streetView = null;
    target.saveBtn = null;
    target.provinceSelectView = null;
    target.citySelectView = null;
    target.countrySelectView = null;

    this.target = null;
  }
}
