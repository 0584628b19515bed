/*
 * Binder that looks up the title bar, the add-address item and the list view by id in the given
 * root view and assigns them to the activity's fields. unbind nulls those fields and the target,
 * and a second call throws IllegalStateException.
 */
package com.vallenix.android.module.address.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.common.ui.ProfileItem;

import unnamed.R;
import butterknife.internal.Utils;

public class AddressListActivity_ViewBinding<T extends AddressListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddressListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup fails if the view is missing or has the wrong type; the quoted field name labels
    // that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.addAdressView = Utils.findRequiredViewAsType(source, R.id.address_list_add, "field 'addAdressView'", ProfileItem.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.address_list, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.addAdressView = null;
    target.listView = null;

    this.target = null;
  }
}
