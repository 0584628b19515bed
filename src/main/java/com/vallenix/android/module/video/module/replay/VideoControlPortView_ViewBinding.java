/*
 * Butter Knife binding for VideoControlPortView. The constructor resolves its ten @BindView fields
 * under source, and unbind nulls the same ten. Typed lookups throw an exception naming the field
 * if the id is missing or the view class differs. So playView must be an ImageView and
 * progressSeekBar a SeekBar in the portrait layout.
 */
package com.vallenix.android.module.video.module.replay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import unnamed.R;

public class VideoControlPortView_ViewBinding<T extends VideoControlPortView>
        implements Unbinder {
    protected T target;

    @UiThread
    public VideoControlPortView_ViewBinding(T target, View source) {
        this.target = target;

        target.topBar = Utils.findRequiredViewAsType(source, R.id.replays_port_bar_top, "field 'topBar'", ViewGroup.class);
        // backView, fullScreenView and gestureView are looked up untyped and only need their ids
        // present.
        target.backView = Utils.findRequiredView(source, R.id.replays_port_bar_back, "field 'backView'");
        target.favoriteView = Utils.findRequiredViewAsType(source, R.id.replays_port_bar_favorite, "field 'favoriteView'", ImageView.class);
        target.speedView = Utils.findRequiredViewAsType(source, R.id.replays_port_bar_speed, "field 'speedView'", TextView.class);
        target.bottomBar = Utils.findRequiredViewAsType(source, R.id.replays_port_bar_bottom, "field 'bottomBar'", ViewGroup.class);
        target.playView = Utils.findRequiredViewAsType(source, R.id.replays_port_bar_play, "field 'playView'", ImageView.class);
        target.progressSeekBar = Utils.findRequiredViewAsType(source, R.id.replays_port_bar_progress, "field 'progressSeekBar'", SeekBar.class);
        target.progressTimeView = Utils.findRequiredViewAsType(source, R.id.replays_port_bar_progress_time, "field 'progressTimeView'", TextView.class);
        target.fullScreenView = Utils.findRequiredView(source, R.id.replays_port_bar_to_land, "field 'fullScreenView'");
        // gestureView is what VideoControlPortView returns from getGestureView.
        target.gestureView = Utils.findRequiredView(source, R.id.replays_port_bar_gesture_container, "field 'gestureView'");
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Any unbind after the first throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.topBar = null;
        target.backView = null;
        target.favoriteView = null;
        target.speedView = null;
        target.bottomBar = null;
        target.playView = null;
        target.progressSeekBar = null;
        target.progressTimeView = null;
        target.fullScreenView = null;
        target.gestureView = null;

        // Cleared last so the guard above detects a repeated call.
        this.target = null;
    }
}
