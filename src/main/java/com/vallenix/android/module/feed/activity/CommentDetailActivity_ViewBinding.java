/*
 * Links CommentDetailActivity to its layout: each required view is found by id, cast where a type
 * is given, and stored in the matching activity field. unbind clears those fields again.
 */
package com.vallenix.android.module.feed.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;

import unnamed.R;
import butterknife.internal.Utils;

public class CommentDetailActivity_ViewBinding<T extends CommentDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CommentDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", RelativeLayout.class);
    target.commentListView = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'commentListView'", ListViewWithLoadMore.class);
    target.inputView = Utils.findRequiredViewAsType(source, R.id.input, "field 'inputView'", EditText.class);
    target.replyCommentBtn = Utils.findRequiredViewAsType(source, R.id.reply_comment_btn, "field 'replyCommentBtn'", TextView.class);
    // inputDivider is declared as a plain View, so it is found without a type cast.
    target.inputDivider = Utils.findRequiredView(source, R.id.input_divider, "field 'inputDivider'");
    target.inputContainer = Utils.findRequiredViewAsType(source, R.id.input_container, "field 'inputContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, because the first call clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.contentContainer = null;
    target.commentListView = null;
    target.inputView = null;
    target.replyCommentBtn = null;
    target.inputDivider = null;
    target.inputContainer = null;

    this.target = null;
  }
}
