// Stand-in for the Tencent video SDK's TXVodPlayer (live/VOD video SDK, not served): renders
// nothing; starting a play reports the first frame (event 2003) so the screen goes on, and keeps
// the position, pause state and rate it is given.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    private static final int PLAY_EVT_RCV_FIRST_I_FRAME = 2003;

    private Handler handler = new Handler(Looper.getMainLooper());
    private TXVodPlayConfig config;
    private TXCloudVideoView playerView;
    private ITXVodPlayListener listener;
    private int renderMode;
    private String url;
    private boolean playing;
    private int position;
    private float rate = 1f;

    public TXVodPlayer(Context context) {
    }

    public void setConfig(TXVodPlayConfig config) {
        this.config = config;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
    }

    public void setRenderMode(int mode) {
        this.renderMode = mode;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public int startPlay(String playUrl) {
        url = playUrl;
        playing = true;
        position = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playing && listener != null) {
                    listener.onPlayEvent(TXVodPlayer.this, PLAY_EVT_RCV_FIRST_I_FRAME, new Bundle());
                }
            }
        });
        return 0;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = url != null;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        url = null;
        handler.removeCallbacksAndMessages(null);
        return 0;
    }

    /** Seeks to the given second. */
    public void seek(int time) {
        position = time;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }
}
