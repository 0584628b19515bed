/*
 * ButterKnife binding that fills ProfileSelectItem.profileItemView from the profile_item view on
 * bind and sets it to null on unbind.
 */
package com.vallenix.android.module.course.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class ProfileSelectItem_ViewBinding<T extends ProfileSelectItem> implements Unbinder {
  protected T target;

  @UiThread
  public ProfileSelectItem_ViewBinding(T target, View source) {
    this.target = target;

    target.profileItemView = Utils.findRequiredViewAsType(source, R.id.profile_item, "field 'profileItemView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.profileItemView = null;

    this.target = null;
  }
}
