/*
 * Wraps a SimpleExoPlayer that plays one progressive URL at a time, optionally read through a
 * shared disk cache, and turns player events into PlayerCallback calls. setDataSource prepares the
 * source paused; start or resume begins playback and a 50 ms handler loop that polls position,
 * buffering and stalls, while pause, completion and release stop that loop. readyNotified,
 * lastPlaybackState and the position fields are shared between the player listener, the loop and
 * the control methods. The loop runs on the thread that constructed the wrapper, which needs a
 * Looper.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.video.VideoListener;

public class ExoPlayerWrapper {
    private SimpleExoPlayer player;
    private String mediaUrl;
    private CacheConfig cacheConfig;
    private MediaSource mediaSource; // 存储重新加载的资源
    private PlayerCallback callback;
    /**
     * Makes onReady fire once per data source; setDataSource resets it.
     */
    private boolean readyNotified = false;
    /**
     * Previous state, so completion is reported only on the transition into ENDED.
     */
    private int lastPlaybackState;

    /**
     * lastPosition and lastPositionTime drive stall detection; since lastPositionTime starts at 0,
     * a first tick at position 0 already reports stalled until the position moves.
     */
    private int lastPosition;
    private long lastPositionTime;

    /**
     * The no-argument Handler binds to the current thread's Looper and throws if that thread has
     * none.
     */
    private Handler handler = new Handler();
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                // Only READY with playWhenReady set passes both isReady and isPlaying, so progress
                // is reported only then.
                if (isReady() && isPlaying()) {
                    callback.onProgress((int) player.getDuration(), getCurrentPosition());
                }
                // 缓冲进度更新
                if (bufferedPercent < 100) {
                    // Buffer progress is polled only while the stored value is below 100; once it
                    // reaches 100 the reports stop, and nothing in this class sets it back.
                    bufferedPercent = player.getBufferedPercentage();
                    callback.onBufferProgress(player.getBufferedPercentage());
                }

                int currentPosition = getCurrentPosition();
                long currentTime = System.currentTimeMillis();
                // Each tick where the position moved reports not stalled; e.g. a position stuck at
                // 5000 ms from t=0 first reports stalled at the tick after 1000 ms, about t=1050,
                // and again on every later tick.
                if (lastPosition != currentPosition) {
                    lastPosition = currentPosition;
                    lastPositionTime = currentTime;
                    callback.onStallChanged(false); // Position changed, not stalled
                } else {
                    if (currentTime - lastPositionTime > 1000) { // Stalled for more than 1 second
                        callback.onStallChanged(true);
                    }
                }
            }

            // Reschedules itself even with no callback; only removeCallbacks in
            // stopProgressUpdates ends the loop.
            handler.postDelayed(this, 50); // 每50毫秒更新一次进度
        }
    };

    private Context context;

    public ExoPlayerWrapper(Context context) {
        this.context = context;
        initPlayer(context);
    }

    private void initPlayer(Context context) {
        // 设置带宽管理
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);

        player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();

        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The lastPlaybackState check turns repeated ENDED callbacks, such as a
                // playWhenReady change while ended, into a single onPause and onCompleted pair.
                if (playbackState == Player.STATE_ENDED && lastPlaybackState != Player.STATE_ENDED) {
                    // 播放完成
                    stopProgressUpdates();
                    if (callback != null) {
                        callback.onCompleted();
                    }
                }
                // Fires at the first state change reaching READY or ENDED after each
                // setDataSource.
                if (!readyNotified && isReady()) {
                    readyNotified = true;
                    if (callback != null) {
                        callback.onReady();
                    }
                }
               // Updated after both checks so the ENDED test compares against the previous state.
               lastPlaybackState = playbackState;
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }


            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // 处理错误
                if (callback != null) {
                    // Errors are passed on without stopping the progress loop; the player drops to
                    // IDLE, which resume handles by preparing again.
                    callback.onError(error);
                }
            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });

        player.addVideoListener(new VideoListener() {
            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                if (videoListener != null) {
                    videoListener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
                }
            }

            @Override
            public void onRenderedFirstFrame() {
                if (videoListener != null) {
                    videoListener.onRenderedFirstFrame();
                }
                if (callback != null) {
                    callback.onFirstFrame();
                }
            }
        });
    }

    private VideoListener videoListener;

    public Context getContext() {
        return context;
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    /**
     * With a config, the default upstream is wrapped in a CacheDataSourceFactory over the shared
     * cache for that folder, so cached ranges are read from disk; the app package name serves as
     * user agent.
     */
    private MediaSource createMediaSource(String url, CacheConfig cacheConfig) {
        Uri uri = Uri.parse(url);

        String userAgent = getContext().getPackageName();
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getContext(), userAgent, bandwidthMeter);
        DataSource.Factory fac = dataSourceFactory;

        if (cacheConfig != null) {
            CacheRegistry cacheRegistry = CacheRegistry.getInstance();
            Cache cache = cacheRegistry.getCache(cacheConfig);
            fac = new CacheDataSourceFactory(cache, dataSourceFactory);
        }

        // The URI is treated as a single progressive stream, not an adaptive manifest.
        return new ProgressiveMediaSource.Factory(fac).createMediaSource(uri);
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Counts ENDED as ready too, which both the onReady check and the progress loop rely on.
     */
    public boolean isReady() {
        int state = player.getPlaybackState();
        return state == Player.STATE_READY || state == Player.STATE_ENDED;
    }

    /**
     * Prepares the URL without a cache and leaves it paused; start() must follow for playback to
     * begin.
     */
    public void play(String url) {
        setDataSource(url, null);
    }

    /**
     * 设置播放的视频文件
     */
    public void setDataSource(String url, CacheConfig cacheConfig) {
        this.mediaUrl = url;
        this.cacheConfig = cacheConfig;
        // readyNotified is reset before prepare so the new source's state changes can fire onReady
        // again.
        this.mediaSource = createMediaSource(url, cacheConfig);
        this.readyNotified = false; // 重置readyNotified
        player.prepare(this.mediaSource);
        // The player still buffers up to READY but waits for start() to play.
        player.setPlayWhenReady(false); // 默认不自动播放
    }

    public void resume() {
        // IDLE follows an error or a stop; the stored source is prepared again before playback
        // starts.
        if (player.getPlaybackState() == Player.STATE_IDLE) {
            // 如果播放器处于IDLE状态，重新prepare
            if (mediaSource != null) {
                player.prepare(mediaSource);
            }
        }
        start();
    }

    public void pause() {
        player.setPlayWhenReady(false);
        stopProgressUpdates();
    }

    public void start() {
        // 如果播放器处于STATE_ENDED状态，需要重新prepare
        if (player.getPlaybackState() == Player.STATE_ENDED && mediaSource != null) {
            // Resetting position and state re-prepares from the beginning, so start() after
            // completion replays from 0.
            player.prepare(mediaSource, true, true);
        }
        player.setPlayWhenReady(true);
        // Restarts the polling loop and fires onStart on every call, even when already playing.
        startProgressUpdates();
    }

    public void seekTo(int pos) {
        player.seekTo(pos);
    }

    /**
     * BUFFERING with playWhenReady set counts as playing, so a rebuffering pause still reads true.
     */
    public boolean isPlaying() {
        int state = player.getPlaybackState();
        if (state == Player.STATE_IDLE || state == Player.STATE_ENDED) {
            return false;
        }
        return player.getPlayWhenReady();
    }

    public int getCurrentPosition() {
        return (int) player.getCurrentPosition();
    }

    public int getDuration() {
        return (int) player.getDuration();
    }

    /**
     * Stops the loop first, so the runnable does not keep calling into the released player.
     */
    public void release() {
        stopProgressUpdates();
        player.release();
    }

    private int bufferedPercent = 0;

    private void startProgressUpdates() {
        // Removing first keeps a single loop alive when start runs twice; posting twice would
        // double the update rate.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
        if (callback != null) {
            callback.onStart();
        }
    }

    private void stopProgressUpdates() {
        handler.removeCallbacks(progressRunnable);
        if (callback != null) {
            callback.onPause();
            // Stopping also clears any stall report, so listeners are not left in a stalled state
            // while paused or finished.
            callback.onStallChanged(false); // 停止更新时，也认为是卡顿状态结束
        }
    }
}
