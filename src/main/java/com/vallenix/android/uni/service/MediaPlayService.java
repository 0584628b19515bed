/*
 * Wraps a single MediaPlayer in a bound service, which clients reach through
 * LocalBinder.getService. The service tracks the actual state and the target state the caller
 * asked for. setDataSource resets the player and prepares it asynchronously, and onPrepared then
 * applies a pending seek or starts playback if a start was requested. Only one seek runs at a
 * time: seekingTo marks the seek in flight, pendingSeek holds the one deferred for later, and
 * onSeekComplete chains them. Looping is enabled, so the end of playback is detected by a seek
 * completion near the end or, on one device, by polling in getCurrentPosition; the listener is
 * told about each event.
 */
package com.vallenix.android.uni.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import java.io.IOException;

import unnamed.AppLogger;
import unnamed.MediaPlayControl;

public class MediaPlayService extends Service implements 
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnErrorListener, 
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, 
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayControl {
    
    public class LocalBinder extends Binder {
        public MediaPlayService getService() {
            return MediaPlayService.this;
        }
    }

    /**
     * Brand and model joined by a bar, compared against one fixed key in isM3u8Device.
     */
    private static final String deviceKey = Build.BRAND + "|" + Build.MODEL;
    
    /**
     * Ten seconds in milliseconds. It caps how far a position reading may jump forward and sets
     * how close to the end an unrequested seek completion counts as the end of playback.
     */
    private final int endTolerance = 10 * 1000;
    private final LocalBinder binder = new LocalBinder();
    private MediaPlayer player = null;
    
    enum Status {
       STATE_ERROR,
       STATE_IDLE,
       STATE_PREPARING,
       STATE_PREPARED,
       STATE_PLAYING,
       STATE_PAUSED,
       STATE_PLAYBACK_COMPLETED
    }
    
    private Status state = Status.STATE_IDLE;
    /**
     * The state the caller wants. It is applied once preparation or a seek finishes.
     */
    private Status targetState = Status.STATE_IDLE;
    private int bufferPercent = 0;
    /**
     * Stays -1 until getDuration reads a positive value from the player.
     */
    private int duration = -1;
    /**
     * Target of the seek in flight, or -1 when no seek is running.
     */
    private int seekingTo =  -1;
    /**
     * Seek deferred until the player is playable or idle, or -1 when none is waiting.
     */
    private int pendingSeek = -1;
    /**
     * Last accepted playback position in milliseconds.
     */
    private int position = 0;
    private PlaybackListener listener;
    private String mediaUrl;
    
    public interface PlaybackListener {
        void onPrepared(int startPosition);

        void onBufferUpdate(int percentComplete);

        void onSeekStarted();

        void onSeekCompleted(int position);
        
        void onPlaybackCompleted();
        
        void onPaused();
        
        void onError();
        
        void onPlayStateChanged(boolean playable);
    }
    
    public boolean isReady() {
        return true;
    }
    
    public boolean prepare(String url) {
        // Does not prepare anything. It returns true when this URL is already loading or loaded,
        // since PREPARING also counts.
        return url.equals(mediaUrl) && isPrepared();
    }
    
    public boolean isCached(String url) {
        return url.equals(mediaUrl) && isPlayable();
    }
    
    public void setDataSource(String url) {
        if (prepare(url)) {
            AppLogger.debug(this, "already prepare " + url);
            return;
        }
        // The URL is stored before it is rewritten, so later comparisons use the caller's form.
        this.mediaUrl = url;
        initPlayer();
        // Set after initPlayer, because initPlayer resets the state to IDLE.
        state = Status.STATE_PREPARING;
        try {
            AppLogger.debug(this, "setDataSource & prepareAsync " + url);
            
            if (isM3u8Device()) {
                // Replaces every ".mp3" in the URL, so ".../a.mp3" becomes ".../a.m3u8".
                url = url.replace(".mp3", ".m3u8");
            }
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException e) {
            AppLogger.debug(this, "IOException in prepareAsync");
            state = Status.STATE_ERROR;
            targetState = Status.STATE_ERROR;
            if (listener != null) {
                listener.onError();
            }
        }
    }
    
    @Override
    public IBinder onBind(Intent arg0) {
        return binder;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
    }
    
    @Override
    public void onDestroy() {
        AppLogger.debug(this, "on destroy");
        super.onDestroy();
        releasePlayer();
    }
    
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // No seek was requested, so this completion comes from the player itself. With a 180000 ms
        // duration and position 172000, the gap of 8000 is within tolerance and counts as the end;
        // at position 100000 it is only logged.
        if (seekingTo < 0) {
            if (player.getDuration() - position > endTolerance) {
                AppLogger.debug(this, "receive an unexpected SeekComplete");
            } else {
                AppLogger.debug(this, "playback finished");
                if (listener != null) {
                    listener.onPlaybackCompleted();
                }
                // Pausing stops the looping player from replaying, and position goes back to 0.
                player.pause();
                state = Status.STATE_PLAYBACK_COMPLETED;
                targetState = Status.STATE_PLAYBACK_COMPLETED;
                position = 0;
            }
            return;
        }
        
        // Cleared before the chained seekTo, which only issues a seek when seekingTo is negative.
        seekingTo = -1;
        if (pendingSeek >= 0) {
            seekTo(pendingSeek);
        } else {
            AppLogger.debug(this, "on seek complete");
            if (listener != null) {
                listener.onSeekCompleted(position);
            }
            // Resumes a start that was requested while preparing or seeking.
            if(targetState == Status.STATE_PLAYING && state != targetState) {
                start();
            }
        }
    }
    
    @Override
    public void onPrepared(MediaPlayer mp) {
        AppLogger.debug(this, "on prepared, toSeek=" + pendingSeek + ", duration=" + getDuration());
        
        state = Status.STATE_PREPARED;
        if (isM3u8Device()) {
            // On that device a pending seek is dropped, so playback begins at 0.
            pendingSeek = -1;
        }
        if (listener != null) {
            listener.onPrepared(pendingSeek > 0 ? pendingSeek : 0);
        }
        // Any start waits for onSeekComplete, which checks targetState.
        if (pendingSeek > 0) {
            seekTo(pendingSeek);
        } else if (targetState == Status.STATE_PLAYING) {
            start();
        }
    }
    
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        AppLogger.debug(this, "on error " + what + ", extra = " + extra);
        
        state = Status.STATE_ERROR;
        targetState = Status.STATE_ERROR;
        if (listener != null) {
            listener.onError();
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call a
        // completion listener.
        return true;
    }
    
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        this.bufferPercent = percent;
        // Buffer progress is not reported once playback has completed.
        if (listener != null && state != Status.STATE_PLAYBACK_COMPLETED) {
            listener.onBufferUpdate(bufferPercent);
        }
    }
    
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            AppLogger.debug(this, "buffering start, extra = " + extra);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            AppLogger.debug(this, "buffering end, extra = " + extra);
        } else {
            AppLogger.debug(this, "on info " + what + ", extra = " + extra);
        }
        return false;
    }
    
    private void initPlayer() {
        if (player == null) {
            AppLogger.debug(this, "init new MediaPlayer");
            player = new MediaPlayer();
            player.setOnPreparedListener(this);
            player.setOnBufferingUpdateListener(this);
            player.setOnInfoListener(this);
            player.setOnErrorListener(this);
            player.setOnSeekCompleteListener(this);
        } else if (state != Status.STATE_IDLE || isM3u8Device()) {
            AppLogger.debug(this, "player exists, just reset it");
            player.reset();
        }
        duration = -1;
        bufferPercent = 0;
        seekingTo = -1;
        position = 0;
        pendingSeek = -1;
        state = Status.STATE_IDLE;
        targetState = Status.STATE_IDLE;
        // With looping on, the end is never reported as a completion; onSeekComplete and
        // checkPlaybackFinished detect it instead.
        player.setLooping(true);
    }
    
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void setPlayListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public void start() {
        AppLogger.debug(this, "start " + isPlayable());
        if (isPlayable()) {
            player.start();
            state = Status.STATE_PLAYING;
        }
        // Recorded even when the player is not playable, so onPrepared or onSeekComplete can start
        // it later.
        targetState = Status.STATE_PLAYING;
        if (listener != null) {
            listener.onPlayStateChanged(isPlayable());
        }
    }

    public void pause() {
        AppLogger.debug(this, "pause");
        // player stays null until the first setDataSource.
        if (player != null && player.isPlaying()) {
            player.pause();
            state = Status.STATE_PAUSED;
        }
        targetState = Status.STATE_PAUSED;
        if (listener != null) {
            listener.onPaused();
        }
    }

    public int getDuration() {
        if (isPlayable() && duration <= 0) {
            duration = player.getDuration();
        }
        return duration;
    }

    public int getCurrentPosition() {
        // While a seek is in flight, the seek target stored in position is returned.
        if (seekingTo < 0 && isPlayable()) {
            int num = player.getCurrentPosition();
            // Position only moves forward, and by less than the tolerance. From 5000, a reading of
            // 9000 is accepted, but readings of 20000 or 3000 are ignored.
            if (num > position && num - position < endTolerance) {
                position = num;
            }
            if (isM3u8Device()) {
                checkPlaybackFinished();
            }
        }
        // Keeps the reported position from exceeding the known duration.
        if (duration > 0 && position > duration) {
            return duration;
        }
        return position;
    }

    public void seekTo(int msec) {
        if (msec < 0) {
            AppLogger.debug(this, "seek to " + msec + ", ignore");
            return;
        }
        if (listener != null) {
            listener.onSeekStarted();
        }
        // If a seek is in flight, later requests overwrite pendingSeek. Calling seekTo(1000), then
        // 2000, then 3000 runs 1000 and then 3000, and 2000 is dropped.
        if (isPlayable() && seekingTo < 0) {
            AppLogger.debug(this, "seek to " + msec);
            seekingTo = msec;
            // Set at once so getCurrentPosition reports the target during the seek.
            position = msec;
            pendingSeek = -1;
            player.seekTo(msec);
        } else {
            AppLogger.debug(this, "seek later to " + msec);
            pendingSeek = msec;
        }
    }

    public boolean isPlaying() {
        return isPlayable() && player.isPlaying();
    }

    public int getBufferPercentage() {
        return bufferPercent;
    }

    public boolean canPause() {
        return true;
    }

    public boolean canSeekBackward() {
        return false;
    }

    public boolean canSeekForward() {
        return false;
    }

    public int getAudioSessionId() {
        return 0;
    }
    
    private boolean isPlayable() {
        // True in the PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED states.
        return player != null && state != Status.STATE_ERROR && 
                state != Status.STATE_IDLE && state != Status.STATE_PREPARING;
    }
    
    private boolean isPrepared() {
        return player != null && state != Status.STATE_ERROR && state != Status.STATE_IDLE;
    }

    private void checkPlaybackFinished() {
        // The state goes to IDLE rather than completed, so prepare returns false and setDataSource
        // with the same URL loads it again.
        if (state == Status.STATE_PLAYING && !player.isPlaying()) {
            AppLogger.debug(this, "playback finished");
            state = Status.STATE_IDLE;
            targetState = Status.STATE_IDLE;
            position = 0;
            if (listener != null) {
                listener.onPlaybackCompleted();
            }
        }
    }
    
    // Devices that play the .m3u8 stream instead of the .mp3 file
    private static boolean isM3u8Device() { 
        return deviceKey.equals("samsung|GT-N7100");
    }
}
