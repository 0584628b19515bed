/*
 * Plays one solution audio clip through a MediaPlayControl supplied from outside and mirrors its
 * state in an AudioPlayerView bar and two time labels. The host calls setAudioUrl before
 * setMediaPlayControl, because the control is prepared against the stored URL and syncProgress
 * reads it. A PlayStateDelegate must also be set before the user presses play. Player-bar
 * callbacks drive play, pause and seek on the control, and the control reports back through
 * playbackListener, which starts and stops progressTicker.
 */
package com.vallenix.android.uni.ui.question;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.service.MediaPlayService;
import com.vallenix.android.uni.ui.AudioPlayerView;
import com.vallenix.android.uni.ui.UniUbbView;
import com.live.puzzle.R;

import unnamed.FontScalable;
import unnamed.AppLogger;
import unnamed.MediaPlayControl;
import unnamed.UiUtils;

/**
 * Audio row that drives a shared MediaPlayControl and polls its position every 100 ms while playing.
 */
public class SolutionAudioView extends FbLinearLayout implements FontScalable {
    @ViewId(R.id.audio_title)
    private UniUbbView titleView;
    @ViewId(R.id.audio_player)
    private AudioPlayerView audioPlayerView;
    @ViewId(R.id.audio_current)
    private TextView currentView;
    @ViewId(R.id.audio_total)
    private TextView totalView;
    /**
     * Stored by setAudioUrl and read by setMediaPlayControl, syncProgress and play, so it must be
     * set before the control.
     */
    private String audioUrl;
    private MediaPlayControl mediaControl;
    private Handler handler = new Handler();
    private PlayStateDelegate delegate;

    public SolutionAudioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SolutionAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SolutionAudioView(Context context) {
        super(context);
    }

    public void setDelegate(PlayStateDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        setOrientation(LinearLayout.VERTICAL);

        inflater.inflate(R.layout.view_solution_audio, this, true);
        Injector.inject(this, this);

        // Seeking stays off until syncProgress finds the clip cached or the control reports it
        // prepared.
        audioPlayerView.setSeekable(false);
        audioPlayerView.setDelegate(new AudioPlayerView.PlaybackListener() {

            @Override
            public void onPlay() {
                // When the delegate refuses, the play button is reset without touching the
                // control.
                if (delegate.canPlay()) {
                    SolutionAudioView.this.play();
                } else {
                    audioPlayerView.setPlaying(false);
                }
            }

            @Override
            public void onPause() {
                audioPlayerView.setPlaying(false);
                mediaControl.pause();
            }

            // size is the bar fraction. It is nudged down by 0.0001 and clamped at zero, then
            // scaled by the duration, so 0.5 of a 60000 ms clip gives 29994 ms. While dragging,
            // only the label moves and the ticker is stopped; the control seeks only when the drag
            // ends.
            @Override
            public void onSeek(float size, boolean end) {
                if (size > 0.0001f) {
                    size -= 0.0001f;
                } else {
                    size = 0.0f;
                }
                int progress = (int) (size * mediaControl.getDuration());
                setCurrentTime(progress);
                if (end) {
                    mediaControl.seekTo(progress);
                } else {
                    playbackListener.onSeekStarted();
                }
            }
        });
    }

    /**
     * Marks the bar as playing, prepares or reloads the clip, then installs the listener and
     * starts the control.
     */
    public void play() {
        audioPlayerView.setPlaying(true);
        startPlayback(audioUrl);
        mediaControl.setPlayListener(playbackListener);
        mediaControl.start();
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    /**
     * If prepare succeeds for the stored URL, the bar and labels are filled from the control
     * straight away.
     */
    public void setMediaPlayControl(MediaPlayControl mediaControl) {
        this.mediaControl = mediaControl;
        if (mediaControl != null && mediaControl.prepare(audioUrl)) {
            syncProgress();
        }
    }

    /**
     * Refreshes the bar and labels from the control's current state.
     */
    public void onRollIn() {
        AppLogger.debug(this, "on roll in");
        syncProgress();
    }

    /**
     * Returns without doing anything when there is no URL or no control. When prepare returns
     * false, the URL is set as the data source and, if the bar's progress is past zero, the
     * control seeks there so playback continues where the bar stands.
     */
    private void startPlayback(String url) {
        if (url == null || mediaControl == null) {
            return;
        }
        syncProgress();
        mediaControl.setPlayListener(playbackListener);
        if (!mediaControl.prepare(url)) {
            mediaControl.setDataSource(url);
            int progress = audioPlayerView.getProgress();
            if (progress > 0) {
                mediaControl.seekTo(progress);
            }
        }
    }

    /**
     * Requires a control. For a cached clip, the bar gets duration, position and buffer level and
     * becomes seekable. Otherwise it is not seekable and the buffer shows empty.
     */
    private void syncProgress() {
        boolean isCached = mediaControl.isCached(audioUrl);
        audioPlayerView.setSeekable(isCached);
        if (isCached) {
            setTotalTime(mediaControl.getDuration());
            setCurrentTime(mediaControl.getCurrentPosition());
            setBufferProgress(mediaControl.getBufferPercentage());
        } else {
            setBufferProgress(0);
        }
    }

    /**
     * Receives state from the control and keeps the play button, the labels and progressTicker in
     * step with it.
     */
    private MediaPlayService.PlaybackListener playbackListener = new MediaPlayService.PlaybackListener() {
        @Override
        public void onPaused() {
            audioPlayerView.setPlaying(false);
            stopProgressTicker();
        }

        // The ticker is removed before it is posted again, so this path does not queue a second
        // one; it is restarted only when prepared is true.
        @Override
        public void onPlayStateChanged(boolean prepared) {
            audioPlayerView.setPlaying(true);
            stopProgressTicker();
            if (prepared) {
                startProgressTicker();
            }
        }

        // Shows a network message when offline and logs an error otherwise, then resets the button
        // and ticker as a pause does.
        @Override
        public void onError() {
           if (NetworkUtils.isConnected()) {
               AppLogger.error(SolutionAudioView.this, "audio error");
               UiUtils.showToast(getContext(), "音频出错啦");
           } else {
               UiUtils.showToast(getContext(), R.string.network_not_available);
           }
            onPaused();
        }

        @Override
        public void onPrepared(int position) {
            audioPlayerView.setSeekable(true);
            setTotalTime(mediaControl.getDuration());
            setCurrentTime(position);
            startProgressTicker();
        }

        @Override
        public void onSeekStarted() {
            stopProgressTicker();
        }

        @Override
        public void onSeekCompleted(int msec) {
            startProgressTicker();
        }

        @Override
        public void onBufferUpdate(int percent) {
            setBufferProgress(percent);
        }

        // Pauses the button and ticker, then resets the position and buffer to zero.
        @Override
        public void onPlaybackCompleted() {
            onPaused();
            setCurrentTime(0);
            setBufferProgress(0);
        }

        private void stopProgressTicker() {
            handler.removeCallbacks(progressTicker);
        }

        private void startProgressTicker() {
            handler.postDelayed(progressTicker, 100);
        }
    };
    /**
     * Reposts itself before updating the labels, so it keeps running until stopProgressTicker
     * removes it.
     */
    private Runnable progressTicker = new Runnable() {

        @Override
        public void run() {
            int progress = mediaControl.getCurrentPosition();
            handler.postDelayed(this, 100);
            setTotalTime(mediaControl.getDuration());
            setCurrentTime(progress);
        }
    };

    public static interface PlayStateDelegate {
        boolean canPlay();
    }

    /**
     * Converts a buffer percentage into milliseconds of the duration, so 50 percent of 200000 ms
     * gives 100000.
     */
    public void setBufferProgress(int percent) {
        audioPlayerView.setSecondaryProgress(mediaControl.getDuration() * percent / 100);
    }

    public void setCurrentTime(int msec) {
        audioPlayerView.setProgress(msec, false);
        currentView.setText(formatTime(msec));
    }

    public void setTotalTime(int msec) {
        audioPlayerView.setMax(msec);
        totalView.setText(formatTime(msec));
    }

    /**
     * Negative times show as zero. 125000 ms becomes 125 s and prints as 02:05; minutes are not
     * capped at 59.
     */
    private String formatTime(int msec) {
        if (msec < 0) {
            msec = 0;
        }
        int second = msec / 1000;
        return String.format("%02d:%02d", second / 60, second % 60);
    }

    /**
     * Recolors the two time labels and the border view after the base theme is applied.
     */
    @Override
    public void applyTheme() {
        super.applyTheme();

        getThemePlugin().applyTextColor(currentView, R.color.text_tertiary);
        getThemePlugin().applyTextColor(totalView, R.color.text_title);
        getThemePlugin().applyBackgroundById(this, R.id.audio_border, R.color.text_tertiary);
    }

    /**
     * Only the title follows the font scale.
     */
    @Override
    public void setFontScale(int scale) {
        titleView.setFontScale(scale);
    }
}
