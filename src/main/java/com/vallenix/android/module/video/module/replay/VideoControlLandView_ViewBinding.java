/*
 * Butter Knife binding for VideoControlLandView. The constructor resolves all nineteen @BindView
 * fields under source, and unbind sets the same nineteen back to null. Typed lookups throw an
 * exception naming the field when the id is missing or the class differs; untyped lookups only
 * need the id to exist. VideoControlLandView.init runs this through ButterKnife.bind right after
 * inflating its layout, so every id here must be in that view tree.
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

public class VideoControlLandView_ViewBinding<T extends VideoControlLandView> implements Unbinder {
    protected T target;

    @UiThread
    public VideoControlLandView_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted text appears only in the exception message; keep it in step with the field
        // when renaming.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.replays_land_bar_top_container, "field 'topBar'", ViewGroup.class);
        // Untyped: the back, more, menu, quality container, play and gesture views may be any
        // View.
        target.backView = Utils.findRequiredView(source, R.id.replays_land_bar_back, "field 'backView'");
        target.downloadView = Utils.findRequiredViewAsType(source, R.id.replays_land_bar_download, "field 'downloadView'", ImageView.class);
        target.favoriteView = Utils.findRequiredViewAsType(source, R.id.replays_land_bar_favorite, "field 'favoriteView'", ImageView.class);
        target.rotationLockView = Utils.findRequiredViewAsType(source, R.id.replays_land_bar_rotation_lock, "field 'rotationLockView'", ImageView.class);
        target.moreView = Utils.findRequiredView(source, R.id.replays_land_bar_more, "field 'moreView'");
        target.menuContainer = Utils.findRequiredView(source, R.id.replays_land_bar_menu_container, "field 'menuContainer'");
        // brightnessBar and progressBar must be android.widget.SeekBar or a subclass, since the
        // landscape view sets seek listeners on both.
        target.brightnessBar = Utils.findRequiredViewAsType(source, R.id.replays_land_bar_menu_brightness, "field 'brightnessBar'", SeekBar.class);
        target.qualityContainer = Utils.findRequiredView(source, R.id.replays_land_bar_quality_container, "field 'qualityContainer'");
        target.qualityLowView = Utils.findRequiredViewAsType(source, R.id.replays_land_bar_quality_low, "field 'qualityLowView'", TextView.class);
        target.qualityNormalView = Utils.findRequiredViewAsType(source, R.id.replays_land_bar_quality_normal, "field 'qualityNormalView'", TextView.class);
        target.qualityHighView = Utils.findRequiredViewAsType(source, R.id.replays_land_bar_quality_high, "field 'qualityHighView'", TextView.class);
        target.bottomBar = Utils.findRequiredViewAsType(source, R.id.replays_land_bar_bottom_container, "field 'bottomBar'", ViewGroup.class);
        target.playView = Utils.findRequiredView(source, R.id.replays_land_bar_play, "field 'playView'");
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.replays_land_bar_progress, "field 'progressBar'", SeekBar.class);
        target.progressTextView = Utils.findRequiredViewAsType(source, R.id.replays_land_bar_progress_time, "field 'progressTextView'", TextView.class);
        target.currQuanlityView = Utils.findRequiredViewAsType(source, R.id.replays_land_bar_quality, "field 'currQuanlityView'", TextView.class);
        target.speedView = Utils.findRequiredViewAsType(source, R.id.replays_land_bar_speed, "field 'speedView'", TextView.class);
        // gestureView is the view VideoControlLandView hands out through getGestureView.
        target.gestureView = Utils.findRequiredView(source, R.id.replays_land_bar_gesture_container, "field 'gestureView'");
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A repeated unbind throws instead of being ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.topBar = null;
        target.backView = null;
        target.downloadView = null;
        target.favoriteView = null;
        target.rotationLockView = null;
        target.moreView = null;
        target.menuContainer = null;
        target.brightnessBar = null;
        target.qualityContainer = null;
        target.qualityLowView = null;
        target.qualityNormalView = null;
        target.qualityHighView = null;
        target.bottomBar = null;
        target.playView = null;
        target.progressBar = null;
        target.progressTextView = null;
        target.currQuanlityView = null;
        target.speedView = null;
        target.gestureView = null;

        // Cleared after the fields so the guard above trips on the next call.
        this.target = null;
    }
}
