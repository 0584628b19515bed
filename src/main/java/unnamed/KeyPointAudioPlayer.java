/*
 * Plays one key point's audio at a time through a single ExoPlayerWrapper and reports state
 * changes to one listener. togglePlay either pauses or resumes the loaded key point, or tells the
 * old listener its key point stopped and loads the new one. The player callbacks write the shared
 * playState and pass it to whichever listener is current. updateListener lets a new listener take
 * over the loaded key point and immediately receive the last state.
 */
package unnamed;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.vallenix.android.jiakao.keypointitems.KeyPointItem;

/**
 * 考点音频播放，播放状态：1 停止，2 播放中，3 暂停或出错
 */
public class KeyPointAudioPlayer {

    /**
     * Key point whose audio is loaded; null until the first togglePlay, and also set when that key
     * point has an empty URL.
     */
    private KeyPointItem keyPoint;
    private ExoPlayerWrapper player;
    public static interface PlaybackStateListener {

        void onStateChanged(KeyPointItem keyPoint, int playState);
    }

    private PlaybackStateListener listener;

    public KeyPointAudioPlayer() {
        player = new ExoPlayerWrapper(Utils.getApp());
    }

    /**
     * No-op before any togglePlay. The listener is only rebound when ids match, and it is sent the
     * current playState at once, which is still 0 if no callback has fired yet.
     */
    public void updateListener(KeyPointItem keyPoint, PlaybackStateListener listener) {
        if (this.keyPoint == null) {
            return;
        }

        if (this.keyPoint.getId() == keyPoint.getId()) {
            this.listener = listener;
            notifyState(playState);
        }
    }

    public void togglePlay(final KeyPointItem keyPoint, final PlaybackStateListener listener) {
        // The previous listener is kept so it can be sent state 1 for the old key point when
        // another one is chosen.
        PlaybackStateListener oldListener = this.listener;
        this.listener = listener;

        // Same id: the player toggles between pause and start without reloading; an empty URL
        // leaves it untouched, though the listener was already replaced.
        if (this.keyPoint != null && this.keyPoint.getId() == keyPoint.getId()) {
            if (TextUtils.isEmpty(this.keyPoint.getAudioUrl())) {
                return;
            }
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        } else {
            // On the first call the listener field is still null, so nothing is sent for the null
            // key point.
            if (oldListener != null) {
                oldListener.onStateChanged(this.keyPoint, 1);
            }
            this.keyPoint = keyPoint;
            // For an empty URL the key point and listener are switched, the previous audio is
            // paused and no state is sent.
            if (TextUtils.isEmpty(keyPoint.getAudioUrl())) {
                // The empty callback replaces the old one, so later events from the previous audio
                // no longer change playState or reach the new listener.
                player.setCallback(new PlayerCallbackAdapter() {
                });
                player.pause();
                return;
            }
            player.play(keyPoint.getAudioUrl());
            player.resume();
            // State mapping: onReady and onStart send 2, onCompleted sends 1, onError and onPause
            // send 3; the javadoc above defines these values.
            player.setCallback(new PlayerCallbackAdapter() {
                @Override
                public void onReady() {
                    super.onReady();
                    playState = 2;
                    notifyState(playState);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    playState = 1;
                    notifyState(playState);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    playState = 3;
                    notifyState(playState);
                }

                @Override
                public void onStart() {
                    super.onStart();
                    playState = 2;
                    notifyState(playState);
                }

                @Override
                public void onPause() {
                    super.onPause();
                    playState = 3;
                    notifyState(playState);
                }
            });
        }
    }

    /**
     * Last state written by a callback; it is not reset when another key point is loaded.
     */
    private int playState;

    /**
     * The parameter shadows the field; the current listener gets the current key point, and
     * nothing is sent when the listener is null.
     */
    private void notifyState(int playState) {
        if (listener != null) {
            listener.onStateChanged(keyPoint, playState);
        }
    }

    public void release() {
        player.release();
    }

}
