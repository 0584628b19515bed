/*
 * Binds the three views of MiniMkdsInfoActivity from its layout and clears them again on unbind.
 */
package com.vallenix.android.uni.feature.miniMkds.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.live.puzzle.R;

import butterknife.internal.Utils;

public class MiniMkdsInfoActivity_ViewBinding<T extends MiniMkdsInfoActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MiniMkdsInfoActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or the view has a different type, and the error
        // message names the field.
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", ImageView.class);
        target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", RelativeLayout.class);
        target.timeTipView = Utils.findRequiredViewAsType(source, R.id.time_tip_view, "field 'timeTipView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because the first call clears target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.backBtn = null;
        target.contentContainer = null;
        target.timeTipView = null;

        this.target = null;
    }
}
