/*
 * Binds the activity's video and web view fields to views found by id under a source view, and
 * sets them back to null on unbind. A missing or wrongly typed view fails during construction. A
 * second unbind throws, because the target is cleared after the first.
 */
package com.vallenix.android.jiakao.keypointdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.videoplayer.FbVideoPlayerView;
import com.vallenix.android.webview.FbWebView;

import unnamed.R;
import butterknife.internal.Utils;

public class JiakaoKeyPointDetailActivity_ViewBinding<T extends JiakaoKeyPointDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public JiakaoKeyPointDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.videoView = Utils.findRequiredViewAsType(source, R.id.video, "field 'videoView'", FbVideoPlayerView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", FbWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoView = null;
    target.webView = null;

    this.target = null;
  }
}
