/*
 * Binds NickEditActivity's title bar, nickname input and finish view to the views with matching
 * ids, and nulls them in unbind. The title bar and input are type-checked, while the finish view
 * only has to exist. These fields are package-private, so only a class in the same package can
 * assign them.
 */
package com.vallenix.android.module.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.ui.RichInputCell;

import butterknife.internal.Utils;
import unnamed.R;

public class NickEditActivity_ViewBinding<T extends NickEditActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NickEditActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.nickInput = Utils.findRequiredViewAsType(source, R.id.input_nick, "field 'nickInput'", RichInputCell.class);
    target.finishView = Utils.findRequiredView(source, R.id.text_finish, "field 'finishView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.nickInput = null;
    target.finishView = null;

    this.target = null;
  }
}
