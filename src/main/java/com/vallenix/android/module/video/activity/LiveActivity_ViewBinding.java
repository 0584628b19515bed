/*
 * Adds the views that only the live screen needs on top of the shared video-screen bindings. The
 * constructor looks up seven more views under the same root, and unbind clears those same seven
 * after the base clears its own.
 */
package com.vallenix.android.module.video.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.module.video.view.VideoMicTimeView;

import unnamed.R;
import butterknife.internal.Utils;

public class LiveActivity_ViewBinding<T extends LiveActivity> extends VideoActivity_ViewBinding<T> {
    @UiThread
    public LiveActivity_ViewBinding(T t, View view) {
        // Java requires super(...) to come first. It sets target and binds the shared views, so
        // these seven lookups run only if every base view was found.
        super(t, view);
        t.micIconLand = Utils.findRequiredViewAsType(view, R.id.live_mic_land, "field 'micIconLand'", ImageView.class);
        t.chatSendBtn = Utils.findRequiredView(view, R.id.chat_send_btn, "field 'chatSendBtn'");
        t.networkWeakView = Utils.findRequiredView(view, R.id.network_weak_tip, "field 'networkWeakView'");
        t.micLandTimeView = Utils.findRequiredViewAsType(view, R.id.mic_student_land_time, "field 'micLandTimeView'", VideoMicTimeView.class);
        t.micTipContainer = Utils.findRequiredViewAsType(view, R.id.play_mic_tip_container, "field 'micTipContainer'", ViewGroup.class);
        t.micTipImgView = Utils.findRequiredViewAsType(view, R.id.play_mic_tip_img, "field 'micTipImgView'", ImageView.class);
        t.micTipTextView = Utils.findRequiredViewAsType(view, R.id.play_mic_tip_text, "field 'micTipTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        // Read target before calling super.unbind(), because that call sets it to null and the
        // assignments below would then throw. A repeated unbind is rejected by the base check
        // before it gets here.
        T t = this.target;
        super.unbind();

        t.micIconLand = null;
        t.chatSendBtn = null;
        t.networkWeakView = null;
        t.micLandTimeView = null;
        t.micTipContainer = null;
        t.micTipImgView = null;
        t.micTipTextView = null;
    }
}
