/*
 * Binds the review screen's container and list views into a ReviewActivity by id, and unbind
 * clears both fields and the target. A second unbind throws because the target is already null.
 */
package com.vallenix.android.module.feed.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;

import unnamed.R;
import butterknife.internal.Utils;

public class ReviewActivity_ViewBinding<T extends ReviewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ReviewActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type.
    target.container = Utils.findRequiredViewAsType(source, R.id.feed_review_container, "field 'container'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.feed_review_list, "field 'listView'", ListViewWithLoadMore.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.container = null;
    target.listView = null;

    this.target = null;
  }
}
