/*
 * Looks up ArticleDetailView's WebView, like container, count view and animation view by id,
 * casting each to its field's type, and sets them all to null in unbind. A second unbind throws,
 * because target is cleared at the end of the first.
 */
package com.vallenix.android.module.feed.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.webview.FbWebView;

import unnamed.R;
import butterknife.internal.Utils;

public class ArticleDetailView_ViewBinding<T extends ArticleDetailView> implements Unbinder {
  protected T target;

  @UiThread
  public ArticleDetailView_ViewBinding(T target, View source) {
    this.target = target;

    // The layout's feed_detail_webview must be an FbWebView, since this lookup checks its type
    // against the field.
    target.webView = Utils.findRequiredViewAsType(source, R.id.feed_detail_webview, "field 'webView'", FbWebView.class);
    target.likeContainer = Utils.findRequiredViewAsType(source, R.id.feed_like_container, "field 'likeContainer'", ViewGroup.class);
    target.likeNumView = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeNumView'", TextView.class);
    target.likeAnim = Utils.findRequiredViewAsType(source, R.id.like_anim, "field 'likeAnim'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.likeContainer = null;
    target.likeNumView = null;
    target.likeAnim = null;

    this.target = null;
  }
}
