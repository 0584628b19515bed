/*
 * Wires the views of a feed detail screen into a DetailActivity and later releases them. The
 * constructor looks up twelve views by id in the given root view and assigns each one to a field
 * of the target. unbind sets those same fields back to null and drops the target, so the two must
 * be called in that order and unbind only once.
 */
package com.vallenix.android.module.feed.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;

import unnamed.R;
import butterknife.internal.Utils;

public class DetailActivity_ViewBinding<T extends DetailActivity> implements Unbinder {
  /**
   * Holds the activity being bound; it becomes null once unbind has run, which is how a second
   * unbind is detected.
   */
  protected T target;

  /**
   * Each required lookup throws an exception naming the field if the id is missing from source.
   * Every view except actionBarDivider is also cast to its field's type.
   */
  @UiThread
  public DetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.feed_detail_title_bar, "field 'titleBar'", TitleBar.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", RelativeLayout.class);
    target.commentListView = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'commentListView'", ListViewWithLoadMore.class);
    target.actionBarDivider = Utils.findRequiredView(source, R.id.action_bar_divider, "field 'actionBarDivider'");
    target.inputView = Utils.findRequiredViewAsType(source, R.id.input, "field 'inputView'", EditText.class);
    target.addCommentBtn = Utils.findRequiredViewAsType(source, R.id.add_comment_btn, "field 'addCommentBtn'", TextView.class);
    target.actionContainer = Utils.findRequiredViewAsType(source, R.id.action_container, "field 'actionContainer'", ViewGroup.class);
    target.commentContainer = Utils.findRequiredViewAsType(source, R.id.comment_container, "field 'commentContainer'", ViewGroup.class);
    target.commentIconView = Utils.findRequiredViewAsType(source, R.id.comment_icon, "field 'commentIconView'", ImageView.class);
    target.commentNumberView = Utils.findRequiredViewAsType(source, R.id.comment_number, "field 'commentNumberView'", TextView.class);
    target.favoriteBtn = Utils.findRequiredViewAsType(source, R.id.favorite_btn, "field 'favoriteBtn'", ImageView.class);
    target.shareBtn = Utils.findRequiredViewAsType(source, R.id.share_btn, "field 'shareBtn'", ImageView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Unbinding twice throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.contentContainer = null;
    target.commentListView = null;
    target.actionBarDivider = null;
    target.inputView = null;
    target.addCommentBtn = null;
    target.actionContainer = null;
    target.commentContainer = null;
    target.commentIconView = null;
    target.commentNumberView = null;
    target.favoriteBtn = null;
    target.shareBtn = null;

    // Clearing the reference last lets the check above catch any later call.
    this.target = null;
  }
}
