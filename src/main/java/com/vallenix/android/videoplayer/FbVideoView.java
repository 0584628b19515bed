/*
 * Video surface on ExoPlayer's PlayerView that owns one ExoPlayerWrapper and forwards play, pause,
 * seek, position and release calls to it. Scale type 100 picks resize mode 4 and draws the
 * children through a circular clip.
 */
package com.vallenix.android.videoplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.google.android.exoplayer2.ui.PlayerView;

import unnamed.CacheConfig;
import unnamed.ExoPlayerWrapper;
import unnamed.PlayerCallback;

public class FbVideoView extends PlayerView {
    private ExoPlayerWrapper mediaPlayer;
    // 100 clips the video to a circle; other values are passed on as resize modes
    private int scaleType = 0;

    public FbVideoView(Context context) {
        super(context);
        initPlayer(context);
    }

    public FbVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlayer(context);
    }

    public FbVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPlayer(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Runs from every constructor, so the wrapper exists before setMediaListener or setVideoPath
     * can be called. setPlayer attaches the wrapper's player for rendering, with the built-in
     * controller off and the screen kept on.
     */
    private void initPlayer(Context context) {
        setKeepScreenOn(true);
        setUseController(false);
        mediaPlayer = new ExoPlayerWrapper(context);
        setPlayer(mediaPlayer.getPlayer());
    }

    public void setMediaListener(PlayerCallback callback) {
        mediaPlayer.setCallback(callback);
    }

    @Override
    public final void setUseController(boolean useController) {
        super.setUseController(useController);
    }

    public void setVideoPath(String path) {
        mediaPlayer.play(path);
    }

    public void setVideoPath(String path, CacheConfig cacheConfig) {
        mediaPlayer.setDataSource(path, cacheConfig);
    }

    public void start() {
        mediaPlayer.resume();
    }

    public void pause() {
        mediaPlayer.pause();
    }

    public void seekTo(int position) {
        mediaPlayer.seekTo(position);
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    public void release() {
        mediaPlayer.release();
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
        // 100 is not passed to setResizeMode; it maps to mode 4 and turns on the clip in
        // dispatchDraw.
        if (scaleType == 100) {
            setResizeMode(4);
        } else {
            setResizeMode(scaleType);
        }
    }

    private Path clipPath;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The path is built only here, so the circle appears after a size change that happens with
        // scale type 100 already set. For w = 400 and h = 300 the centre is (200, 150) and the
        // radius 150, with integer division.
        if (scaleType == 100) {
            clipPath = new Path();
            clipPath.addCircle(w / 2, h / 2, Math.min(w, h) / 2, Path.Direction.CW);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Clipping before super.dispatchDraw limits all child drawing, including the video, to the
        // circle.
        if (scaleType == 100 && clipPath != null) {
            canvas.clipPath(clipPath);
        }
        super.dispatchDraw(canvas);
    }
}
