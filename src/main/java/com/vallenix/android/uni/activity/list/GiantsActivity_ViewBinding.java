/*
 * Binds GiantsActivity's title bar and tree view from the source view by id and type, and sets
 * both fields back to null on unbind.
 */
package com.vallenix.android.uni.activity.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.uni.ui.treeview.TreeViewList;
import com.live.puzzle.R;

import butterknife.internal.Utils;

public class GiantsActivity_ViewBinding<T extends GiantsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GiantsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.treeview = Utils.findRequiredViewAsType(source, R.id.treeview, "field 'treeview'", TreeViewList.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.treeview = null;

    this.target = null;
  }
}
