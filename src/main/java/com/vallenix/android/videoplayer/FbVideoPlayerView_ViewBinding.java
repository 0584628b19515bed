/*
 * Binds FbVideoPlayerView's six player fields from the media_player_view layout inflated in its
 * initViews, and clears them on unbind.
 */
package com.vallenix.android.videoplayer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class FbVideoPlayerView_ViewBinding<T extends FbVideoPlayerView> implements Unbinder {
  protected T target;

  @UiThread
  public FbVideoPlayerView_ViewBinding(T target, View source) {
    this.target = target;

    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'videoContainer'", ViewGroup.class);
    // videoView is cast to FbDefaultVideoView, so the view at video_view must have that type or
    // the lookup throws.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", FbDefaultVideoView.class);
    target.controllerContainer = Utils.findRequiredViewAsType(source, R.id.video_controller, "field 'controllerContainer'", RelativeLayout.class);
    // playBigView and loadingView are taken as plain View with no type check; the player only sets
    // their visibility and click listener.
    target.playBigView = Utils.findRequiredView(source, R.id.video_play_big, "field 'playBigView'");
    target.coverView = Utils.findRequiredViewAsType(source, R.id.video_cover, "field 'coverView'", ImageView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.video_loading, "field 'loadingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because target is null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoContainer = null;
    target.videoView = null;
    target.controllerContainer = null;
    target.playBigView = null;
    target.coverView = null;
    target.loadingView = null;

    this.target = null;
  }
}
