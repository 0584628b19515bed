/*
 * Binds KeyPointItemsActivity's title bar field from the source view by id, and clears it on
 * unbind. The lookup fails if title_bar is missing or is not a TitleBar. unbind can run only once:
 * it leaves the stored target null, so a repeat call throws IllegalStateException.
 */
package com.vallenix.android.jiakao.keypointitems;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;

import unnamed.R;
import butterknife.internal.Utils;

public class KeyPointItemsActivity_ViewBinding<T extends KeyPointItemsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public KeyPointItemsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;

    this.target = null;
  }
}
