/*
 * Looks up the ten child views of a VipVideoView by resource id and stores them in its
 * package-private fields, then nulls them on unbind. Four fields are typed containers or text
 * views and are cast with findRequiredViewAsType. The remaining fields are plain View and use
 * findRequiredView, which checks only that the id exists. Any missing id throws during
 * construction, and a second unbind throws.
 */
package com.vallenix.android.module.vip.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.videoplayer.FbDefaultVideoView;

import unnamed.R;
import butterknife.internal.Utils;

public class VipVideoView_ViewBinding<T extends VipVideoView> implements Unbinder {
    /**
     * Holds the bound VipVideoView until unbind. The null check at the start of unbind depends on
     * this being cleared.
     */
    protected T target;

    @UiThread
    public VipVideoView_ViewBinding(T target, View source) {
        this.target = target;

        // A failed lookup throws with the quoted field name, so layout changes must keep these ids
        // and types.
        target.videoContainer = Utils.findRequiredViewAsType(source, R.id.essay_video_container,
                "field 'videoContainer'", ViewGroup.class);
        target.videoView = Utils.findRequiredViewAsType(source, R.id.essay_video_view, "field 'videoView'",
                FbDefaultVideoView.class);
        target.controllerContainer = Utils.findRequiredViewAsType(source, R.id.essay_video_controller,
                "field 'controllerContainer'", RelativeLayout.class);
        target.vipViewGroup = Utils.findRequiredViewAsType(source, R.id.essay_video_vip_tip,
                "field 'vipViewGroup'", ViewGroup.class);
        target.vipTipView = Utils.findRequiredViewAsType(source, R.id.essay_video_vip_tip_text,
                "field 'vipTipView'", TextView.class);
        target.vipBuyView = Utils.findRequiredViewAsType(source, R.id.essay_video_vip_buy, "field 'vipBuyView'",
                TextView.class);
        // No cast is needed because playContainer, playBigView, coverView and loadingView are
        // declared as View.
        target.playContainer = Utils.findRequiredView(source, R.id.essay_video_play_container,
                "field 'playContainer'");
        target.playBigView = Utils.findRequiredView(source, R.id.essay_video_play_big,
                "field 'playBigView'");
        target.coverView = Utils.findRequiredView(source, R.id.essay_video_cover, "field 'coverView'");
        target.loadingView = Utils.findRequiredView(source, R.id.essay_video_loading,
                "field 'loadingView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Rejects a repeated unbind, since the target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.videoContainer = null;
        target.videoView = null;
        target.controllerContainer = null;
        target.vipViewGroup = null;
        target.vipTipView = null;
        target.vipBuyView = null;
        target.playContainer = null;
        target.playBigView = null;
        target.coverView = null;
        target.loadingView = null;

        // Clearing the target last makes the next unbind throw.
        this.target = null;
    }
}
