/*
 * Assigns VideoView's six bound views from a source view by resource id and clears them all in
 * unbind. VideoView.init depends on these fields, including surfaceView for its surface callbacks.
 */
package com.vallenix.android.module.video.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class VideoView_ViewBinding<T extends VideoView> implements Unbinder {
    protected T target;

    @UiThread
    public VideoView_ViewBinding(T target, View source) {
        this.target = target;

        // Typed lookups fail when the view is missing or of another class, so in the layout
        // countDownView must be a VideoMicTimeView.
        target.surfaceView = Utils.findRequiredViewAsType(source, R.id.video_view_surface, "field 'surfaceView'", SurfaceView.class);
        // notOpenView and loadingView are looked up as plain Views, since only their visibility is
        // changed.
        target.notOpenView = Utils.findRequiredView(source, R.id.video_view_not_open, "field 'notOpenView'");
        target.loadingView = Utils.findRequiredView(source, R.id.video_view_loading, "field 'loadingView'");
        target.nickArea = Utils.findRequiredViewAsType(source, R.id.video_view_nick_area, "field 'nickArea'", ViewGroup.class);
        target.nickView = Utils.findRequiredViewAsType(source, R.id.video_view_nick, "field 'nickView'", TextView.class);
        target.countDownView = Utils.findRequiredViewAsType(source, R.id.video_view_countdown, "field 'countDownView'", VideoMicTimeView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws instead of clearing
        // again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.surfaceView = null;
        target.notOpenView = null;
        target.loadingView = null;
        target.nickArea = null;
        target.nickView = null;
        target.countDownView = null;

        this.target = null;
    }
}
