/*
 * Assigns and clears the four views that DetailPostViewHolder declares with @BindView. The
 * constructor resolves each one by id from the source view with findRequiredViewAsType, which
 * fails when a view is missing or of the wrong type. unbind nulls them and the target, and throws
 * IllegalStateException on a second call.
 */
package com.vallenix.android.moment.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class DetailPostViewHolder_ViewBinding<T extends DetailPostViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DetailPostViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.likeCount = Utils.findRequiredViewAsType(source, R.id.post_like_count, "field 'likeCount'", TextView.class);
    target.forwardCount = Utils.findRequiredViewAsType(source, R.id.post_forward_count, "field 'forwardCount'", TextView.class);
    target.likeAnim = Utils.findRequiredViewAsType(source, R.id.post_like_anim, "field 'likeAnim'", ImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.likeCount = null;
    target.forwardCount = null;
    target.likeAnim = null;
    target.content = null;

    this.target = null;
  }
}
