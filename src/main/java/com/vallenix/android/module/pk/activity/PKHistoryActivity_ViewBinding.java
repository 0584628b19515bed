/*
 * Connects PKHistoryActivity's two view fields to the views with ids main_container and
 * history_list under source, and clears them again in unbind. A missing or wrongly typed view
 * makes the lookup fail with the field name in its message. A second unbind throws because target
 * is already null.
 */
package com.vallenix.android.module.pk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;

import unnamed.R;
import butterknife.internal.Utils;

public class PKHistoryActivity_ViewBinding<T extends PKHistoryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PKHistoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", ViewGroup.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.history_list, "field 'listView'", ListViewWithLoadMore.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainContainer = null;
    target.listView = null;
    
    this.target = null;
  }
}
