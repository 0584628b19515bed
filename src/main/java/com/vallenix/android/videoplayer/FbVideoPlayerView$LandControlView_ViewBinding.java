/*
 * Connects the landscape control bar's views to LandControlView. The constructor looks up nine
 * views by id under the given root and stores each one in the matching field, and unbind clears
 * them again. ButterKnife.bind(this, this) in LandControlView.initViews reaches this constructor,
 * so the fields are filled before any click listener there runs.
 */
package com.vallenix.android.videoplayer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class FbVideoPlayerView$LandControlView_ViewBinding<T extends FbVideoPlayerView.LandControlView> implements Unbinder {
  /**
   * The view whose fields are filled. It is null after unbind, and that is how a second unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public FbVideoPlayerView$LandControlView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the given type,
    // and the quoted field text names the field in that error. The speed label comes from
    // video_land_speed, while the portrait bar uses video_port_speed for the same field name.
    target.videoLandBarTopBg = Utils.findRequiredViewAsType(source, R.id.video_land_bar_top_bg, "field 'videoLandBarTopBg'", ImageView.class);
    target.videoLandBarBack = Utils.findRequiredViewAsType(source, R.id.video_land_bar_back, "field 'videoLandBarBack'", ImageView.class);
    target.videoLandBarTitle = Utils.findRequiredViewAsType(source, R.id.video_land_bar_title, "field 'videoLandBarTitle'", TextView.class);
    target.videoLandBarPlay = Utils.findRequiredViewAsType(source, R.id.video_land_bar_play, "field 'videoLandBarPlay'", ImageView.class);
    target.videoLandBarTimeCurr = Utils.findRequiredViewAsType(source, R.id.video_land_bar_time_curr, "field 'videoLandBarTimeCurr'", TextView.class);
    target.videoLandBarProgress = Utils.findRequiredViewAsType(source, R.id.video_land_bar_progress, "field 'videoLandBarProgress'", SeekBar.class);
    target.videoLandBarTimeTotal = Utils.findRequiredViewAsType(source, R.id.video_land_bar_time_total, "field 'videoLandBarTimeTotal'", TextView.class);
    target.videoLandBarDisFullScreen = Utils.findRequiredViewAsType(source, R.id.video_land_bar_dis_full_screen, "field 'videoLandBarDisFullScreen'", ImageView.class);
    target.speedView = Utils.findRequiredViewAsType(source, R.id.video_land_speed, "field 'speedView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoLandBarTopBg = null;
    target.videoLandBarBack = null;
    target.videoLandBarTitle = null;
    target.videoLandBarPlay = null;
    target.videoLandBarTimeCurr = null;
    target.videoLandBarProgress = null;
    target.videoLandBarTimeTotal = null;
    target.videoLandBarDisFullScreen = null;
    target.speedView = null;

    this.target = null;
  }
}
