/*
 * ButterKnife binder for a follow list row. The constructor looks up the avatar, VIP icon, name,
 * post count and follow views and stores them in the holder's fields, and unbind nulls them so the
 * holder drops its view references.
 */
package com.vallenix.android.moment.homepage.follow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class FollowItemViewHolder_ViewBinding<T extends FollowItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FollowItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view has a different type.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.vipIcon = Utils.findRequiredViewAsType(source, R.id.vip_icon, "field 'vipIcon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.postCount = Utils.findRequiredViewAsType(source, R.id.post_count, "field 'postCount'", TextView.class);
    target.follow = Utils.findRequiredViewAsType(source, R.id.follow, "field 'follow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatar = null;
    target.vipIcon = null;
    target.name = null;
    target.postCount = null;
    target.follow = null;

    this.target = null;
  }
}
