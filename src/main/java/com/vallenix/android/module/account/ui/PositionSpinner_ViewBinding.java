/*
 * Binds the spinner's container, text field and arrow icon from the inflated view tree to the
 * spinner's fields; PositionSpinner reaches this through ButterKnife.bind(this) right after
 * inflating its layout. unbind nulls those fields and the target, and a second unbind throws
 * because the target is already gone.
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

public class PositionSpinner_ViewBinding<T extends PositionSpinner> implements Unbinder {
  protected T target;

  @UiThread
  public PositionSpinner_ViewBinding(T target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.text_keyword, "field 'editText'", EditText.class);
    // rightIcon is bound to the arrow icon, which the dropdown window recolours on show and
    // dismiss.
    target.rightIcon = Utils.findRequiredViewAsType(source, R.id.icon_arrow, "field 'rightIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.container = null;
    target.editText = null;
    target.rightIcon = null;

    this.target = null;
  }
}
