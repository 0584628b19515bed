/*
 * A compound view that puts its own layout inside itself and switches between a recording look and
 * an idle look each time its voice button is tapped. toggle reads isRecording to choose
 * startRecording or stopRecording. Each of those swaps the button image, shows or hides the wave
 * view, sets the status text and then flips the flag. The optional listener is told only after the
 * look has changed. While recording, callers push amplitude levels in through updateSoundWave.
 */
package com.vallenix.android.essay.feature.exercise.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallenix.android.ui.SoundWave;

import unnamed.R;

public class EssayVoiceView extends LinearLayout {
    /**
     * Only toggle fires these callbacks; calling startRecording or stopRecording directly changes
     * the view without notifying the listener.
     */
    public interface VoiceListener {
        void onStart();

        void onStop();
    }

    @BindView(R.id.btn_voice)
    ImageView btnVoice;
    @BindView(R.id.sound_wave_view)
    SoundWave soundWaveView;
    @BindView(R.id.record_status_view)
    TextView recordStatusView;

    /**
     * Null until setVoiceListener is called; toggle checks for null before each callback.
     */
    private VoiceListener recording;
    private boolean isRecording;

    public EssayVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public EssayVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public EssayVoiceView(Context context) {
        super(context);
        initView(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflating with root this and attach true must come before ButterKnife.bind, because the
        // bound ids exist only once the layout sits inside this view.
        LayoutInflater.from(context).inflate(R.layout.essay_voice_view, this, true);
        ButterKnife.bind(this);
    }

    /**
     * The binding class attaches this to clicks on btn_voice through a debouncing listener, so
     * rapid double taps do not flip the state twice.
     */
    @OnClick
    public void toggle() {
        if (isRecording) {
            stopRecording();
            if (recording != null) {
                recording.onStop();
            }
        } else {
            startRecording();
            if (recording != null) {
                recording.onStart();
            }
        }
    }

    public void startRecording() {
        btnVoice.setImageDrawable(getResources().getDrawable(R.drawable.essay_selector_voice_finish));
        soundWaveView.setVisibility(VISIBLE);
        recordStatusView.setText(getResources().getString(R.string.input_start));
        isRecording = true;
    }

    public void stopRecording() {
        btnVoice.setImageDrawable(getResources().getDrawable(R.drawable.essay_selector_voice_normal));
        soundWaveView.setVisibility(GONE);
        recordStatusView.setText(getResources().getString(R.string.input_stop));
        isRecording = false;
    }

    public void setVoiceListener(VoiceListener listener) {
        recording = listener;
    }

    /**
     * The level goes straight to SoundWave and is not gated on isRecording; while idle the wave
     * view is GONE.
     */
    public void updateSoundWave(int amplitude) {
        soundWaveView.setAmplitudeLevel(amplitude);
    }

}
