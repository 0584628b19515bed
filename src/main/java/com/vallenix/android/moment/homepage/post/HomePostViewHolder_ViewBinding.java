/*
 * Fills the row holder's day, month, actions and view count fields from the inflated item view,
 * and clears them on unbind. All four ids must exist in the view or the lookup throws; the
 * constructor runs on the UI thread.
 */
package com.vallenix.android.moment.homepage.post;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class HomePostViewHolder_ViewBinding<T extends com.vallenix.android.moment.homepage.post.HomePostViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomePostViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.dayOfMonth = Utils.findRequiredViewAsType(source, R.id.day_of_month, "field 'dayOfMonth'", TextView.class);
    target.month = Utils.findRequiredViewAsType(source, R.id.month, "field 'month'", TextView.class);
    // The actions field is a plain View, so it is looked up without a type check.
    target.actions = Utils.findRequiredView(source, R.id.actions, "field 'actions'");
    target.viewCount = Utils.findRequiredViewAsType(source, R.id.view_count, "field 'viewCount'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dayOfMonth = null;
    target.month = null;
    target.actions = null;
    target.viewCount = null;

    this.target = null;
  }
}
