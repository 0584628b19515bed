/*
 * Fills and clears the bound view fields of a CommentActionView. The constructor looks up each
 * view by id in the source view with Butter Knife's findRequiredViewAsType, which fails if a view
 * is absent or has another type and names the field in its message. unbind nulls the same fields
 * and the stored target. A second unbind throws IllegalStateException, so each binding can be
 * released once.
 */
package com.vallenix.android.moment.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class CommentActionView_ViewBinding<T extends CommentActionView> implements Unbinder {
  protected T target;

  /**
   * Declared for the UI thread, since it reads the view hierarchy and writes the target's view
   * fields.
   */
  @UiThread
  public CommentActionView_ViewBinding(T target, View source) {
    this.target = target;

    target.inputView = Utils.findRequiredViewAsType(source, R.id.input, "field 'inputView'", EditText.class);
    target.addCommentBtn = Utils.findRequiredViewAsType(source, R.id.add_comment_btn, "field 'addCommentBtn'", TextView.class);
    target.actionContainer = Utils.findRequiredViewAsType(source, R.id.action_container, "field 'actionContainer'", ViewGroup.class);
    target.commentContainer = Utils.findRequiredViewAsType(source, R.id.comment_container, "field 'commentContainer'", ViewGroup.class);
    target.commentNumberView = Utils.findRequiredViewAsType(source, R.id.comment_number, "field 'commentNumberView'", TextView.class);
    target.favoriteBtn = Utils.findRequiredViewAsType(source, R.id.favorite_btn, "field 'favoriteBtn'", ImageView.class);
    target.shareBtn = Utils.findRequiredViewAsType(source, R.id.share_btn, "field 'shareBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a repeated call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.inputView = null;
    target.addCommentBtn = null;
    target.actionContainer = null;
    target.commentContainer = null;
    target.commentNumberView = null;
    target.favoriteBtn = null;
    target.shareBtn = null;

    // A null target marks this binding as already released.
    this.target = null;
  }
}
