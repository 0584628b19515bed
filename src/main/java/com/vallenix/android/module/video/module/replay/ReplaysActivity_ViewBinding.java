/*
 * Butter Knife binding for ReplaysActivity. The constructor looks up seven views under source by
 * id and writes them into the activity's package-visible fields, and unbind sets those fields back
 * to null. Each lookup throws an exception naming the field if the id is absent from source or the
 * view has another class. A layout change that drops one of these ids therefore breaks binding at
 * once.
 */
package com.vallenix.android.module.video.module.replay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tencent.rtmp.ui.TXCloudVideoView;

import butterknife.internal.Utils;
import unnamed.R;

public class ReplaysActivity_ViewBinding<T extends ReplaysActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ReplaysActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.videoContainer = Utils.findRequiredViewAsType(source, R.id.replays_video_container, "field 'videoContainer'", ViewGroup.class);
        target.videoView = Utils.findRequiredViewAsType(source, R.id.replays_video_view, "field 'videoView'", TXCloudVideoView.class);
        target.descContainer = Utils.findRequiredViewAsType(source, R.id.replays_video_desc_container, "field 'descContainer'", RelativeLayout.class);
        // Looked up without a type check, so any View subclass is accepted for controlContainer.
        target.controlContainer = Utils.findRequiredView(source, R.id.video_controller_container, "field 'controlContainer'");
        target.controllTipView = Utils.findRequiredViewAsType(source, R.id.video_controller_tip, "field 'controllTipView'", TextView.class);
        target.controllImgView = Utils.findRequiredViewAsType(source, R.id.video_controller_img, "field 'controllImgView'", ImageView.class);
        target.controllProgressBar = Utils.findRequiredViewAsType(source, R.id.video_controller_seekbar, "field 'controllProgressBar'", ProgressBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind, or one after the target was cleared, throws rather than silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.videoContainer = null;
        target.videoView = null;
        target.descContainer = null;

        target.controlContainer = null;
        target.controllTipView = null;
        target.controllImgView = null;
        target.controllProgressBar = null;

        // Cleared last, which is what lets the null check above catch repeated calls.
        this.target = null;
    }
}
