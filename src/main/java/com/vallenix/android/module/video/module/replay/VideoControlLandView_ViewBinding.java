package com.vallenix.android.module.video.module.replay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.ViewFinder;
import unnamed.R;

/**
 * Writes VideoControlLandView's package-visible fields from source. Each id must be present in the
 * inflated landscape layout, and each given type must match the view found there.
 */
public class VideoControlLandView_ViewBinding<T extends VideoControlLandView> implements Unbinder {
    protected T target;

    @UiThread
    public VideoControlLandView_ViewBinding(T target, View source) {
        this.target = target;

        target.topBar = ViewFinder.findRequiredViewAsType(source, R.id.replays_land_bar_top_container, "field 'topBar'", ViewGroup.class);
        // Back, more, play and the gesture area are bound as plain View. Only clicks, selection,
        // or being returned from getGestureView() are used on them.
        target.backView = ViewFinder.findRequiredView(source, R.id.replays_land_bar_back, "field 'backView'");
        target.downloadView = ViewFinder.findRequiredViewAsType(source, R.id.replays_land_bar_download, "field 'downloadView'", ImageView.class);
        target.favoriteView = ViewFinder.findRequiredViewAsType(source, R.id.replays_land_bar_favorite, "field 'favoriteView'", ImageView.class);
        target.rotationLockView = ViewFinder.findRequiredViewAsType(source, R.id.replays_land_bar_rotation_lock, "field 'rotationLockView'", ImageView.class);
        target.moreView = ViewFinder.findRequiredView(source, R.id.replays_land_bar_more, "field 'moreView'");
        // The menu and quality panels are plain Views too, because the control view only toggles
        // their visibility.
        target.menuContainer = ViewFinder.findRequiredView(source, R.id.replays_land_bar_menu_container, "field 'menuContainer'");
        target.brightnessBar = ViewFinder.findRequiredViewAsType(source, R.id.replays_land_bar_menu_brightness, "field 'brightnessBar'", SeekBar.class);
        target.qualityContainer = ViewFinder.findRequiredView(source, R.id.replays_land_bar_quality_container, "field 'qualityContainer'");
        target.qualityLowView = ViewFinder.findRequiredViewAsType(source, R.id.replays_land_bar_quality_low, "field 'qualityLowView'", TextView.class);
        target.qualityNormalView = ViewFinder.findRequiredViewAsType(source, R.id.replays_land_bar_quality_normal, "field 'qualityNormalView'", TextView.class);
        target.qualityHighView = ViewFinder.findRequiredViewAsType(source, R.id.replays_land_bar_quality_high, "field 'qualityHighView'", TextView.class);
        target.bottomBar = ViewFinder.findRequiredViewAsType(source, R.id.replays_land_bar_bottom_container, "field 'bottomBar'", ViewGroup.class);
        target.playView = ViewFinder.findRequiredView(source, R.id.replays_land_bar_play, "field 'playView'");
        target.progressBar = ViewFinder.findRequiredViewAsType(source, R.id.replays_land_bar_progress, "field 'progressBar'", SeekBar.class);
        target.progressTextView = ViewFinder.findRequiredViewAsType(source, R.id.replays_land_bar_progress_time, "field 'progressTextView'", TextView.class);
        // The field name currQuanlityView is used exactly as declared in VideoControlLandView.
        target.currQuanlityView = ViewFinder.findRequiredViewAsType(source, R.id.replays_land_bar_quality, "field 'currQuanlityView'", TextView.class);
        target.speedView = ViewFinder.findRequiredViewAsType(source, R.id.replays_land_bar_speed, "field 'speedView'", TextView.class);
        target.gestureView = ViewFinder.findRequiredView(source, R.id.replays_land_bar_gesture_container, "field 'gestureView'");
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A repeat unbind() throws here, because the first call nulled target.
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

        // Clearing target last marks the binder as unbound.
        this.target = null;
    }
}
