/*
 * Binds the position edit text's four widgets (its container, text field, delete icon and delete
 * container) from the given view tree to the target's fields, and clears them again on unbind. The
 * constructor must run before those fields are read. unbind may run only once, because a second
 * call finds no target and throws.
 */
package com.vallenix.android.module.account.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import unnamed.R;

public class PositionEditText_ViewBinding<T extends PositionEditText> implements Unbinder {
  protected T target;

  @UiThread
  public PositionEditText_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field if the id is absent or the view
    // has a different type.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.text_keyword, "field 'editText'", EditText.class);
    target.rightIcon = Utils.findRequiredViewAsType(source, R.id.icon_delete, "field 'rightIcon'", ImageView.class);
    target.containerDelete = Utils.findRequiredViewAsType(source, R.id.container_delete, "field 'containerDelete'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.container = null;
    target.editText = null;
    target.rightIcon = null;
    target.containerDelete = null;

    this.target = null;
  }
}
