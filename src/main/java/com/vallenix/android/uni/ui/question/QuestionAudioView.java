/*
 * Plays one question's audio clip through a seek bar that also works as a play/pause button, and
 * remembers a playback position for each clip. setAudioInfo chooses the clip and sizes the bar in
 * milliseconds. play builds an ExoPlayer only when none exists, prepares the clip and starts a 50
 * ms progress loop. That loop moves the bar, updates the elapsed time and saves the position into
 * the shared PlaybackCache. pause, seekTo and the end-of-clip listener stop or move that loop, and
 * release, which also runs when the view leaves the window, drops the player so the next play
 * builds a new one.
 */
package com.vallenix.android.uni.ui.question;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.R;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.util.HashMap;
import java.util.Map;

import unnamed.DateTimeUtil;

public class QuestionAudioView extends FbLinearLayout {

    @BindView(R.id.progress) SeekBar progressView;
    @BindView(R.id.time_total) TextView timeTotalView;
    @BindView(R.id.time_curr) TextView timeCurrView;

    ExoPlayer player;
    /**
     * Current clip; it stays null until setAudioInfo, and play does nothing while it is null.
     */
    AudioInfo audioInfo;

    /**
     * Built once in initPlayer and reused each time play prepares a clip.
     */
    ProgressiveMediaSource.Factory mediaSourceFactory;

    public QuestionAudioView(Context context) {
        super(context);
    }

    public QuestionAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        inflater.inflate(R.layout.view_question_audio, this, true);
        ButterKnife.bind(this);

        progressView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Progress and clock time captured when a touch begins; they are compared when it ends
            // to tell a tap from a drag.
            private int startProgress;
            private long startTime;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startProgress = seekBar.getProgress();
                startTime = System.currentTimeMillis();
            }

            // Example: with a 100-second clip (max 100000), a touch released within 20 ms that
            // moved the bar from 30000 to 33000 gives 3000 * 100 / 100000 = 3 percent, which is
            // under 5, so it counts as a tap; a move to 40000 gives 10 percent and seeks instead.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // a short tap with almost no movement toggles play/pause, anything else seeks
                if (System.currentTimeMillis() - startTime < 20 &&
                        Math.abs((seekBar.getProgress() - startProgress) * 100 / seekBar.getMax()) < 5) {
                    // Undoes the small move the tap caused, so playback resumes from where the bar
                    // stood before the touch.
                    seekBar.setProgress(startProgress);
                    // Plays unless a player exists and is already set to play, so a tap before the
                    // first play starts playback.
                    boolean actionPlay = !(player != null && player.getPlayWhenReady());
                    if (actionPlay) {
                        play();
                    } else {
                        pause(true);
                    }
                } else {
                    seekTo(seekBar.getProgress());
                }
            }
        });

        // Placeholder range until setAudioInfo resizes the bar to the clip length in milliseconds.
        progressView.setMax(100);
        progressView.setProgress(0);
    }

    /**
     * Only a clip with a different URL resets the view, because AudioInfo.equals compares URLs
     * alone; setting the same URL again leaves the player, bar and progress loop as they are.
     */
    public void setAudioInfo(AudioInfo audioInfo) {
        if (this.audioInfo == null || !this.audioInfo.equals(audioInfo)) {
            handler.removeCallbacks(progressUpdater);
            if (player != null) {
                // Rewinds before stopping so the kept player does not carry the old clip's
                // position; the next play prepares it again.
                player.seekTo(0);
                player.stop();
            }
            this.audioInfo = audioInfo;
            timeTotalView.setText(
                    DateTimeUtil.formatHoursMinutesSeconds((long) audioInfo.durationSeconds));
            // The bar counts milliseconds, the same unit as the player position; for example, 75
            // seconds gives a max of 75000.
            progressView.setMax(audioInfo.durationSeconds * 1000);
            progressView.setProgress(0);
        }
    }

    public boolean isCurrentAudio(String audioUrl) {
        return !ObjectUtils.isEmpty(audioUrl) &&
                audioInfo != null &&
                !ObjectUtils.isEmpty(audioInfo.url) &&
                audioInfo.url.equals(audioUrl);
    }

    /**
     * Builds the player, its end-of-clip listener and the media source factory; play calls it only
     * while player is null.
     */
    private void initPlayer() {
        player = new SimpleExoPlayer.Builder(getContext())
                .setTrackSelector(new DefaultTrackSelector()).build();

        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    // At the end, player and bar go back to zero and pause(true) runs, so the next
                    // tap plays the clip from the start.
                    case ExoPlayer.STATE_ENDED:
                        player.seekTo(0);
                        updateProgress(0);
                        pause(true);
                        break;
                }
            }
        });

        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(getContext(), "vallenix");
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        mediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory)
                .setExtractorsFactory(extractorsFactory);
    }

    /**
     * The no-argument Handler uses the constructing thread's looper, so progressUpdater runs on
     * the thread that built the view and can update the views.
     */
    private Handler handler = new Handler();
    /**
     * While playing, runs every 50 ms and saves the position under the clip URL for
     * restorePosition. It reposts itself, so each start removes pending copies first, and pause or
     * release must remove it to end the loop.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                updateProgress((int) player.getCurrentPosition());
            }
            if (player != null && audioInfo != null) {
                PlaybackCache.getInstance().savePosition(
                        audioInfo.url, (int) player.getCurrentPosition());
            }
            handler.postDelayed(this, 50);
        }
    };

    private void updateProgress(int position) {
        progressView.setProgress(position);
        // Position is in milliseconds; integer division drops the fraction, so 61999 shows as 61
        // seconds.
        timeCurrView.setText(DateTimeUtil.formatHoursMinutesSeconds((long) (position / 1000)));
    }

    private void updateThumb() {
        boolean isPlaying = player != null && player.getPlayWhenReady();
        progressView.setThumb(
                getResources().getDrawable(
                        isPlaying ? R.drawable.exercise_btn_pause_select :
                                R.drawable.exercise_btn_play_select));
    }

    public void play() {
        if (audioInfo != null) {
            if (player == null) {
                initPlayer();
            }

            // A fresh media source is prepared on every play, including a resume after pause, so
            // the start position comes from the bar in the seekTo below.
            player.prepare(mediaSourceFactory.createMediaSource(Uri.parse(audioInfo.url)));
            player.setPlayWhenReady(true);
            player.seekTo(progressView.getProgress());
            updateThumb();
            // Removing before posting keeps repeated play calls from running two progress loops.
            handler.removeCallbacks(progressUpdater);
            handler.post(progressUpdater);

            // Marks this clip as the one playing in the shared cache; pause(true) clears the mark
            // again.
            PlaybackCache.getInstance().setCurrentUrl(audioInfo.url);
        }
    }

    /**
     * With clearCurrent false, playback stops but the cache's current URL stays set.
     */
    public void pause(boolean clearCurrent) {
        if (clearCurrent) {
            PlaybackCache.getInstance().setCurrentUrl(null);
        }
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        updateThumb();
        handler.removeCallbacks(progressUpdater);
    }

    /**
     * position is in milliseconds on the bar's scale; it is cached and shown on the bar even when
     * no player exists yet, so a later play starts from it.
     */
    public void seekTo(int position) {
        if (player != null) {
            player.seekTo(position);
        }
        updateProgress(position);

        PlaybackCache.getInstance().savePosition(audioInfo.url, position);
    }

    /**
     * Setting player to null makes the next play rebuild it through initPlayer; the bar and the
     * cached positions are kept.
     */
    public void release() {
        handler.removeCallbacks(progressUpdater);
        if (player != null) {
            player.seekTo(0);
            player.release();
            player = null;
        }
    }

    /**
     * Returns to the position last saved for the current clip URL, or to 0 when none was saved.
     */
    public void restorePosition() {
        seekTo(PlaybackCache.getInstance().getPosition(audioInfo.url));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    /**
     * Clip URL and length in whole seconds; two instances are equal when their URLs are equal or
     * both null, whatever their durations.
     */
    public static class AudioInfo extends BaseData{
        public String url;
        public int durationSeconds;
        public AudioInfo(String url, int durationSeconds) {
            this.url = url;
            this.durationSeconds = durationSeconds;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof AudioInfo && (url == null ? ((AudioInfo) obj).url == null :
                    url.equals(((AudioInfo) obj).url));
        }
    }

    /**
     * Process-wide singleton shared by every QuestionAudioView: it maps each clip URL to its last
     * position in milliseconds and holds the URL now playing. Positions outlive release and are
     * dropped only by clear.
     */
    public static class PlaybackCache {

        private static PlaybackCache instance;
        private Map<String, Integer> positions = new HashMap<>();
        private String currentUrl;

        public static PlaybackCache getInstance() {
            if (instance == null) {
                synchronized (PlaybackCache.class) {
                    if (instance == null) {
                        instance = new PlaybackCache();
                    }
                }
            }
            return instance;
        }

        private PlaybackCache() {
        }

        public void savePosition(String url, int position) {
            positions.put(url, position);
        }

        public int getPosition(String url) {
            // A URL with no saved position reads as 0, the start of the clip.
            return !positions.containsKey(url) ? 0 : positions.get(url);
        }

        public String getCurrentUrl() {
            return currentUrl;
        }

        public void setCurrentUrl(String currentUrl) {
            this.currentUrl = currentUrl;
        }

        public void clear() {
            positions.clear();
            currentUrl = null;
        }
    }
}
