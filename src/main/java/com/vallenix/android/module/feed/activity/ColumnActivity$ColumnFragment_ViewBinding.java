/*
 * ButterKnife binder for ColumnFragment. The constructor looks up the refresh layout and the
 * load-more list in the inflated source view and assigns them to the fragment's fields, and it
 * fails if either id is absent or has another type. unbind clears both fields, and calling it a
 * second time throws.
 */
package com.vallenix.android.module.feed.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import unnamed.R;
import butterknife.internal.Utils;

public class ColumnActivity$ColumnFragment_ViewBinding<T extends ColumnActivity.ColumnFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ColumnActivity$ColumnFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.listViewWithLoadMore = Utils.findRequiredViewAsType(source, R.id.load_more_list_view, "field 'listViewWithLoadMore'", ListViewWithLoadMore.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a repeated call fails loudly instead of
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;
    target.listViewWithLoadMore = null;

    this.target = null;
  }
}
