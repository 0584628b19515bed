/*
 * Connects the six widget fields of a PortControlView to children of its inflated layout and
 * releases them on unbind. All lookups happen in the constructor and throw if an id is missing or
 * has another type. unbind nulls the fields and the target, so only the first unbind succeeds.
 */
package com.vallenix.android.module.vip.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class VipVideoView$PortControlView_ViewBinding<T extends VipVideoView.PortControlView>
        implements Unbinder {
    /**
     * Cleared by unbind, and unbind relies on that null to reject a second call.
     */
    protected T target;

    @UiThread
    public VipVideoView$PortControlView_ViewBinding(T target, View source) {
        this.target = target;

        target.videoPortPlay = Utils.findRequiredViewAsType(source, R.id.video_port_play,
                "field 'videoPortPlay'", ImageView.class);
        target.videoPortTimeCurr = Utils.findRequiredViewAsType(source, R.id.video_port_time_curr,
                "field 'videoPortTimeCurr'", TextView.class);
        target.videoPortProgressBar = Utils.findRequiredViewAsType(source, R.id.video_port_progress_bar,
                "field 'videoPortProgressBar'", SeekBar.class);
        target.videoPortTimeTotal = Utils.findRequiredViewAsType(source, R.id.video_port_time_total,
                "field 'videoPortTimeTotal'", TextView.class);
        target.videoFullScreen = Utils.findRequiredViewAsType(source, R.id.video_full_screen,
                "field 'videoFullScreen'", ImageView.class);
        // speedView comes from the portrait speed id. The landscape binding fills a field with the
        // same name from a different id.
        target.speedView = Utils.findRequiredViewAsType(source, R.id.video_port_speed, "field 'speedView'",
                TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of running on fields that are already null.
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
