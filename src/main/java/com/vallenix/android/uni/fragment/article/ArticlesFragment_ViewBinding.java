/*
 * Binds the four views of ArticlesFragment from the inflated layout by their ids, checking each
 * one's type, and clears them again on unbind.
 */
package com.vallenix.android.uni.fragment.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.live.puzzle.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import butterknife.internal.Utils;

public class ArticlesFragment_ViewBinding<T extends ArticlesFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ArticlesFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.feed_refresh_view, "field 'ptrFrameLayout'", SmartRefreshLayout.class);
    target.feedContainer = Utils.findRequiredViewAsType(source, R.id.feed_container, "field 'feedContainer'", ViewGroup.class);
    target.feedListView = Utils.findRequiredViewAsType(source, R.id.feed_list_view, "field 'feedListView'", ListViewWithLoadMore.class);
    target.pullRefreshTipView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_tip_view, "field 'pullRefreshTipView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding works once; a second call throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ptrFrameLayout = null;
    target.feedContainer = null;
    target.feedListView = null;
    target.pullRefreshTipView = null;

    this.target = null;
  }
}
