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
import unnamed.ViewFinder;

public class VipVideoView_ViewBinding<T extends VipVideoView> implements Unbinder {
    protected T target;

    @UiThread
    public VipVideoView_ViewBinding(T target, View source) {
        this.target = target;

        target.videoContainer = ViewFinder.findView(source, R.id.essay_video_container,
                "field 'videoContainer'", ViewGroup.class);
        target.videoView = ViewFinder.findView(source, R.id.essay_video_view, "field 'videoView'",
                FbDefaultVideoView.class);
        target.controllerContainer = ViewFinder.findView(source, R.id.essay_video_controller,
                "field 'controllerContainer'", RelativeLayout.class);
        target.vipViewGroup = ViewFinder.findView(source, R.id.essay_video_vip_tip,
                "field 'vipViewGroup'", ViewGroup.class);
        target.vipTipView = ViewFinder.findView(source, R.id.essay_video_vip_tip_text,
                "field 'vipTipView'", TextView.class);
        target.vipBuyView = ViewFinder.findView(source, R.id.essay_video_vip_buy, "field 'vipBuyView'",
                TextView.class);
        target.playContainer = ViewFinder.findView(source, R.id.essay_video_play_container,
                "field 'playContainer'");
        target.playBigView = ViewFinder.findView(source, R.id.essay_video_play_big,
                "field 'playBigView'");
        target.coverView = ViewFinder.findView(source, R.id.essay_video_cover, "field 'coverView'");
        target.loadingView = ViewFinder.findView(source, R.id.essay_video_loading,
                "field 'loadingView'");
    }

    /**
     * Nulls every field and then target, so unbind can run only once. A second call throws
     * IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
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

        this.target = null;
    }
}
