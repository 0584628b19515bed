/*
 * Connects an EssayVoiceView to the views of its inflated layout. The constructor finds each
 * required view by id, casts it into the target's field and gives the voice button a debounced
 * click listener that calls toggle. unbind nulls the same fields, removes that listener and drops
 * the target, so each binding can be unbound once only.
 */
package com.vallenix.android.essay.feature.exercise.voice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.ui.SoundWave;

import butterknife.internal.DebouncingOnClickListener;
import unnamed.R;
import butterknife.internal.Utils;

public class EssayVoiceView_ViewBinding<T extends EssayVoiceView> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can remove the listener from the same view even after target.btnVoice
     * has been nulled.
     */
    private View btnVoiceView;

    @UiThread
    public EssayVoiceView_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string appears in the error raised when the id is missing or the view
        // has the wrong type.
        view = Utils.findRequiredView(source, R.id.btn_voice, "field 'btnVoice' and method 'toggle'");
        target.btnVoice = Utils.castView(view, R.id.btn_voice, "field 'btnVoice'", ImageView.class);
        btnVoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toggle();
            }
        });
        target.soundWaveView = Utils.findRequiredViewAsType(source, R.id.sound_wave_view, "field 'soundWaveView'", SoundWave.class);
        target.recordStatusView = Utils.findRequiredViewAsType(source, R.id.record_status_view, "field 'recordStatusView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran; a second call throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btnVoice = null;
        target.soundWaveView = null;
        target.recordStatusView = null;

        btnVoiceView.setOnClickListener(null);
        btnVoiceView = null;

        this.target = null;
    }
}
