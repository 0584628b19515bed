/*
 * Resolves each view field of an ArticleCommentView by id from a source view in the constructor,
 * and clears them again in unbind. It writes the target's package-private fields directly, which
 * requires the same package. It holds the target until unbind drops the reference.
 */
package com.vallenix.android.module.feed.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

/**
 * The type parameter lets a subclass of ArticleCommentView use the same bindings.
 */
public class ArticleCommentView_ViewBinding<T extends ArticleCommentView> implements Unbinder {
  protected T target;

  @UiThread
  public ArticleCommentView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup casts to the field's declared type. ButterKnife's required lookup throws an
    // IllegalStateException naming the quoted field when the id is missing from source.
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarView'", ImageView.class);
    target.officialSignView = Utils.findRequiredViewAsType(source, R.id.official_sign, "field 'officialSignView'", ImageView.class);
    target.userNameView = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userNameView'", TextView.class);
    target.commentLikeContainer = Utils.findRequiredViewAsType(source, R.id.comment_like_container, "field 'commentLikeContainer'", LinearLayout.class);
    target.commentLikeIconView = Utils.findRequiredViewAsType(source, R.id.comment_like_icon, "field 'commentLikeIconView'", ImageView.class);
    target.commentLikeNumView = Utils.findRequiredViewAsType(source, R.id.comment_like_num, "field 'commentLikeNumView'", TextView.class);
    target.expandableTextView = Utils.findRequiredViewAsType(source, R.id.expand_collapse_text, "field 'expandableTextView'", ExpandableTextView.class);
    target.secondaryCommentContainer = Utils.findRequiredViewAsType(source, R.id.secondary_comment_container, "field 'secondaryCommentContainer'", LinearLayout.class);
    target.secondaryCommentView = Utils.findRequiredViewAsType(source, R.id.secondary_comment, "field 'secondaryCommentView'", TextView.class);
    target.viewAllReplyView = Utils.findRequiredViewAsType(source, R.id.view_all_reply, "field 'viewAllReplyView'", TextView.class);
    target.createTimeView = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTimeView'", TextView.class);
    target.replayCommentView = Utils.findRequiredViewAsType(source, R.id.replay_comment, "field 'replayCommentView'", TextView.class);
    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.delete_btn, "field 'deleteBtn'", TextView.class);
    // These two fields are plain View, so the untyped lookup is enough and no cast is checked.
    target.topPaddingView = Utils.findRequiredView(source, R.id.top_padding, "field 'topPaddingView'");
    target.bottomDividerView = Utils.findRequiredView(source, R.id.bottom_divider, "field 'bottomDividerView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the target's references to the child views once unbinding is done.
    target.avatarView = null;
    target.officialSignView = null;
    target.userNameView = null;
    target.commentLikeContainer = null;
    target.commentLikeIconView = null;
    target.commentLikeNumView = null;
    target.expandableTextView = null;
    target.secondaryCommentContainer = null;
    target.secondaryCommentView = null;
    target.viewAllReplyView = null;
    target.createTimeView = null;
    target.replayCommentView = null;
    target.deleteBtn = null;
    target.topPaddingView = null;
    target.bottomDividerView = null;

    this.target = null;
  }
}
