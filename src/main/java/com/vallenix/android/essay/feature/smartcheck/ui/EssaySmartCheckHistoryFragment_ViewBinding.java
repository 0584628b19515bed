/*
 * Wires and clears the four view fields of `EssaySmartCheckHistoryFragment`: the list wrapper, the
 * load-more list, and the empty container and its text. The constructor resolves each id in
 * `source`. `unbind` nulls them and the target, so it works only once.
 */
package com.vallenix.android.essay.feature.smartcheck.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;

import unnamed.R;
import butterknife.internal.Utils;

public class EssaySmartCheckHistoryFragment_ViewBinding<T extends EssaySmartCheckHistoryFragment> implements Unbinder {
  protected T target;

  @UiThread
  public EssaySmartCheckHistoryFragment_ViewBinding(T target, View source) {
    // The target is kept so that `unbind` can clear exactly these fields.
    this.target = target;

    target.listWrapper = Utils.findRequiredViewAsType(source, R.id.list_wrapper, "field 'listWrapper'", ViewGroup.class);
    // The list must be a `ListViewWithLoadMore`; a missing id or a different view type makes the
    // lookup throw, naming the field.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListViewWithLoadMore.class);
    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.empty_container, "field 'emptyContainer'", ViewGroup.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a second `unbind` throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.listWrapper = null;
    target.listView = null;
    target.emptyContainer = null;
    target.emptyView = null;

    this.target = null;
  }
}
