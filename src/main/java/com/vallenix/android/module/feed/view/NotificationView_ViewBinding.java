/*
 * Binds NotificationView's annotated fields: the constructor looks up each id under the given view
 * and stores the result in the target. unbind clears those fields and then the target reference.
 */
package com.vallenix.android.module.feed.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class NotificationView_ViewBinding<T extends NotificationView> implements Unbinder {
  
  protected T target;

  @UiThread
  public NotificationView_ViewBinding(T target, View view) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent; the AsType
    // variants also check that the view has the expected class.
    target.topDividerView = Utils.findRequiredView(view, R.id.top_divider, "field 'topDividerView'");
    target.avatarView = Utils.findRequiredViewAsType(view, R.id.avatar, "field 'avatarView'", ImageView.class);
    target.officialSignView = Utils.findRequiredViewAsType(view, R.id.official_sign, "field 'officialSignView'", ImageView.class);
    target.userNameView = Utils.findRequiredViewAsType(view, R.id.user_name, "field 'userNameView'", TextView.class);
    target.notificationContentView = Utils.findRequiredViewAsType(view, R.id.notification_content, "field 'notificationContentView'", TextView.class);
    target.notificationLikeView = Utils.findRequiredViewAsType(view, R.id.notification_like, "field 'notificationLikeView'", ImageView.class);
    target.timeView = Utils.findRequiredViewAsType(view, R.id.time, "field 'timeView'", TextView.class);
    target.targetContentView = Utils.findRequiredViewAsType(view, R.id.target_content, "field 'targetContentView'", TextView.class);
  }

  /**
   * Subclasses overriding unbind must call this version so that these fields are cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one clears the target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topDividerView = null;
    target.avatarView = null;
    target.officialSignView = null;
    target.userNameView = null;
    target.notificationContentView = null;
    target.notificationLikeView = null;
    target.timeView = null;
    target.targetContentView = null;

    this.target = null;
  }
}
