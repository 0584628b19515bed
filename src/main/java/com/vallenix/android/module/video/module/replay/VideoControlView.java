/*
 * Abstract base for the replay player's control overlay. It owns a hide timer and sends touches on
 * a subclass-supplied view into a gesture detector. The constructor runs initHandlerAndGestures,
 * which builds the handler, wires the gesture view and starts the first five-second hide
 * countdown, so getGestureView must already return a view during construction. Subclasses draw the
 * controls and implement showControls and hideControls; scheduleHide, cancelHide and
 * toggleControls decide when those run. The presenter and the PlayerControl listener are set from
 * outside after construction.
 */
package com.vallenix.android.module.video.module.replay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.module.video.data.MediaMeta;

import java.util.List;

import unnamed.PlayerControl;
import unnamed.ReaderGestureListener;

public abstract class VideoControlView extends FbLinearLayout {

    protected final static int HIDE_CONTROL_VIEW_DELAY = 5 * 1000;
    /**
     * Message code that the handler maps to hideControls; scheduleHide and cancelHide add or
     * remove only this code.
     */
    protected final static int HIDE_CONTROL_VIEW_MESSAGE = 1001;

    // 播放过程跳转播放速度默认常量值.
    public static float playbackSpeeds[] = {1.0f, 1.2f, 1.5f, 1.7f, 2.0f};

    protected Handler handler;
    protected ReplaysActivity.PlaybackController presenter;
    protected boolean visible = true;
    GestureDetector gestureDetector;
    ReaderGestureListener gestureHandler;

    public VideoControlView(Context context) {
        this(context, null);
    }

    public VideoControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHandlerAndGestures();
    }

    protected void initHandlerAndGestures() {
        // The callback consumes every message, but only HIDE_CONTROL_VIEW_MESSAGE triggers work;
        // it runs on the looper of the thread that built the view.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case HIDE_CONTROL_VIEW_MESSAGE:
                        hideControls();
                        break;
                }
                return true;
            }
        });
        gestureHandler = new ReaderGestureListener();
        gestureHandler.setView(getGestureView());
        gestureDetector = new GestureDetector(getContext(), gestureHandler);

        // Every touch on the gesture view is consumed by returning true, so none reaches the views
        // beneath it. The detector sees each event, and ACTION_UP is also passed to
        // consumeScrollEnd.
        getGestureView().setOnTouchListener(
                (view, event) -> {
                    gestureDetector.onTouchEvent(event);
                    if (MotionEvent.ACTION_UP == event.getAction()) {
                        gestureHandler.consumeScrollEnd(event);
                    }
                    return true;
                });
        scheduleHide();
    }

    public void setGestureListener(PlayerControl l) {
        gestureHandler.setListener(l);
    }

    public void setPresenter(ReplaysActivity.PlaybackController presenter) {
        this.presenter = presenter;
    }

    protected abstract void showControls();

    protected abstract void setFullScreen(boolean fullScreen);

    protected abstract View getGestureView();

    protected abstract void setPlaybackSpeed(float speed);

    protected abstract void updateProgress(int position, int duration);

    protected abstract void updateTime(int currentPosition, int duration, int playbackRate);

    /**
     * Joins two formatTime results; for example, 65000 and 300000 give "01:05/05:00".
     */
    protected String formatProgress(int position, int duration) {
        return formatTime(position) + "/" + formatTime(duration);
    }

    protected abstract void setMediaList(List<MediaMeta> medias, int progress);

    /**
     * Converts milliseconds to mm:ss by integer division, dropping leftover milliseconds, and
     * never wraps minutes into hours. For example, 125000 gives 125 s, which is 2 min 5 s,
     * "02:05"; 3725000 gives "62:05".
     */
    protected String formatTime(int time) {
        int second = time / 1000;
        int minute = second / 60;
        second = second % 60;
        return String.format("%02d:%02d", minute, second);
    }

    protected abstract void setPlayingState(boolean playing);

    protected abstract void updateState(boolean playing, boolean mediaCompleted);

    /**
     * Removing the pending message first keeps at most one hide in the queue, so each call
     * restarts the full five-second countdown instead of adding a second timer.
     */
    public void scheduleHide() {
        this.handler.removeMessages(HIDE_CONTROL_VIEW_MESSAGE);
        handler.sendEmptyMessageDelayed(HIDE_CONTROL_VIEW_MESSAGE, HIDE_CONTROL_VIEW_DELAY);
    }

    public void cancelHide() {
        handler.removeMessages(HIDE_CONTROL_VIEW_MESSAGE);
    }

    /**
     * Chooses by the visible flag, which starts as true.
     */
    public void toggleControls() {
        if (this.visible) {
            hideControls();
        } else {
            showControls();
        }
    }

    protected abstract void hideControls();
}
