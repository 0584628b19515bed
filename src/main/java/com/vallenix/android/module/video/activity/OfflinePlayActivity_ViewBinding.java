/*
 * Binds five offline-player views on top of the shared video views: the progress tip, the speed
 * label and the download switch. It clears them again on unbind. Each step runs the base step
 * first, so a missing base view stops binding before these lookups.
 */
package com.vallenix.android.module.video.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.R;
import butterknife.internal.Utils;

public class OfflinePlayActivity_ViewBinding<T extends OfflinePlayActivity> extends VideoActivity_ViewBinding<T> {
    @UiThread
    public OfflinePlayActivity_ViewBinding(T t, View view) {
        super(t, view);
        // These lookups run after super(...) has already bound and checked the shared views.
        t.progressTipContainer = Utils.findRequiredViewAsType(view, R.id.play_progress_tip_container, "field 'progressTipContainer'", ViewGroup.class);
        t.progressDirectionView = Utils.findRequiredViewAsType(view, R.id.play_progress_tip_direction, "field 'progressDirectionView'", ImageView.class);
        t.progressTipTimeView = Utils.findRequiredViewAsType(view, R.id.play_progress_tip_time, "field 'progressTipTimeView'", TextView.class);
        t.speedPortTextView = Utils.findRequiredViewAsType(view, R.id.speed_port, "field 'speedPortTextView'", TextView.class);
        t.landDownloadSwitch = Utils.findRequiredViewAsType(view, R.id.land_download_switch, "field 'landDownloadSwitch'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Captured before super.unbind(), because the base clears target. A second call fails
        // there with IllegalStateException.
        T t = this.target;
        super.unbind();

        t.progressTipContainer = null;
        t.progressDirectionView = null;
        t.progressTipTimeView = null;
        t.speedPortTextView = null;
        t.landDownloadSwitch = null;
    }
}
