/*
 * Fills PortControlView's six portrait control fields from its inflated layout and clears them on
 * unbind. It is reached through ButterKnife.bind(this, this) in PortControlView.initViews.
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

public class FbVideoPlayerView$PortControlView_ViewBinding<T extends FbVideoPlayerView.PortControlView> implements Unbinder {
  /**
   * Held only until unbind, whose null check relies on it.
   */
  protected T target;

  @UiThread
  public FbVideoPlayerView$PortControlView_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a wrong view type throws during construction, and
    // the quoted text names the field.
    target.videoPortPlay = Utils.findRequiredViewAsType(source, R.id.video_port_play, "field 'videoPortPlay'", ImageView.class);
    target.videoPortTimeCurr = Utils.findRequiredViewAsType(source, R.id.video_port_time_curr, "field 'videoPortTimeCurr'", TextView.class);
    target.videoPortProgressBar = Utils.findRequiredViewAsType(source, R.id.video_port_progress_bar, "field 'videoPortProgressBar'", SeekBar.class);
    target.videoPortTimeTotal = Utils.findRequiredViewAsType(source, R.id.video_port_time_total, "field 'videoPortTimeTotal'", TextView.class);
    target.videoFullScreen = Utils.findRequiredViewAsType(source, R.id.video_full_screen, "field 'videoFullScreen'", ImageView.class);
    target.speedView = Utils.findRequiredViewAsType(source, R.id.video_port_speed, "field 'speedView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoPortPlay = null;
    target.videoPortTimeCurr = null;
    target.videoPortProgressBar = null;
    target.videoPortTimeTotal = null;
    target.videoFullScreen = null;
    target.speedView = null;

    this.target = null;
  }
}
