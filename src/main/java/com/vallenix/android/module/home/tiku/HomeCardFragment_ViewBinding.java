/*
 * Assigns the tree list in a HomeCardFragment's layout to its treeView field and clears it on
 * unbind; a second unbind throws because target is already null.
 */
package com.vallenix.android.module.home.tiku;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.uni.ui.treeview.PinnedSectionTreeViewList;
import com.live.puzzle.R;

import butterknife.internal.Utils;

public class HomeCardFragment_ViewBinding<T extends HomeCardFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomeCardFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws, naming 'treeView', if the layout lacks this id or the view is of another type.
    target.treeView = Utils.findRequiredViewAsType(source, R.id.home_page_tree_list, "field 'treeView'", PinnedSectionTreeViewList.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.treeView = null;

    this.target = null;
  }
}
