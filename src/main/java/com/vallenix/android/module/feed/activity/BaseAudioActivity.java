/*
 * Shows a floating audio view over the screen and keeps it in step with the shared VideoManager
 * playback singleton. Each activity instance registers its own listener in onCreate and removes it
 * in onDestroy. Between those two calls, play, pause, stop and progress callbacks update or remove
 * the view and then call the onAudioStateChanged hook. updateAudioView runs on each resume, unless
 * a subclass turns it off, and it adds, rebinds or removes the view to match the current article.
 * Vertical swipes seen in dispatchTouchEvent slide the view in or out.
 */
package com.vallenix.android.module.feed.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.module.feed.view.AudioView;

import unnamed.UiUtils;
import unnamed.VideoManager;

public abstract class BaseAudioActivity extends BaseActivity {
    /**
     * Converted from 20dp to pixels once, when the class loads, so one physical distance applies
     * on every screen density.
     */
    private static final int SWIPE_THRESHOLD = UiUtils.dpToPx(20);
    /**
     * Held in a field so onDestroy can remove the same instance that was added.
     */
    protected VideoManager.Listener audioListener;
    /**
     * Null while nothing plays; it is created lazily in updateAudioView and set back to null when
     * removed.
     */
    protected AudioView audioView;
    private int touchDownX;
    private int touchDownY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before any subclass code that follows super.onCreate, so playback events reach this
        // activity from the start.
        registerAudioListener();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (shouldShowAudioView()) {
            updateAudioView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the singleton would keep calling back into a destroyed activity and keep it
        // alive.
        VideoManager.getInstance().removeListener(audioListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) ev.getX();
                touchDownY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Measured from the last ACTION_DOWN. If the touch goes down at y=100, x=50 and
                // lifts at y=180, x=60, then dy=80 and dx=10; with a 40px threshold this is a
                // downward swipe and calls collapseAudioView.
                int dx = (int) (ev.getX() - touchDownX);
                int dy = (int) (ev.getY() - touchDownY);
                // Only mostly vertical swipes longer than the threshold move the audio view
                if ((Math.abs(dy) > Math.abs(dx)) && (Math.abs(dy) > SWIPE_THRESHOLD)) {
                    if (dy > 0) {
                        collapseAudioView();
                    } else {
                        expandAudioView();
                    }
                }
                break;
            default:
                break;
        }

        // Always forwarded, so a swipe never consumes the event and child views still receive the
        // full gesture.
        return super.dispatchTouchEvent(ev);
    }

    private void registerAudioListener() {
        audioListener = new VideoManager.Listener() {
            @Override
            public void onPlay() {
                if (audioView != null) {
                    audioView.updatePlayIcon(true);
                }
                notifyStateChanged();
            }

            @Override
            public void onPause() {
                if (audioView != null) {
                    audioView.updatePlayIcon(false);
                }
                notifyStateChanged();
            }

            @Override
            public void onStop() {
                if (audioView != null) {
                    // The view is removed and the field is cleared, so the next updateAudioView
                    // builds a new view if playback starts again.
                    getAudioContainer().removeView(audioView);
                    audioView = null;
                }
                notifyStateChanged();
            }

            @Override
            public void onProgress(int progress) {
                if (audioView != null) {
                    // Rebinds the whole current article on every progress tick, so the view shows
                    // whatever article VideoManager now holds.
                    audioView.bindArticle(VideoManager.getInstance().getCurrentArticle());
                }
            }

            private void notifyStateChanged() {
                onAudioStateChanged();
            }
        };
        VideoManager.getInstance().addListener(audioListener);
    }

    /**
     * Must return the layout that hosts the audio view; it is used for both adding and removing
     * it.
     */
    protected abstract RelativeLayout getAudioContainer();

    /**
     * Called on play, pause and stop, but not on progress; empty by default.
     */
    protected void onAudioStateChanged() {
    }

    private void collapseAudioView() {
        if (audioView != null) {
            audioView.slideIn();
        }
    }

    private void expandAudioView() {
        if (audioView != null) {
            audioView.slideOut();
        }
    }

    /**
     * Public so fragments can sync the view right after starting or toggling playback instead of
     * waiting for the next resume. With no current article the view is removed; otherwise an
     * existing view is reused and only rebound.
     */
    public void updateAudioView() {
        if (VideoManager.getInstance().getCurrentArticle() == null) {
            if (audioView != null) {
                getAudioContainer().removeView(audioView);
                audioView = null;
            }
        } else {
            if (audioView == null) {
                audioView = AudioView.addToGroup(getAudioContainer());
            }
            audioView.bindArticle(VideoManager.getInstance().getCurrentArticle());
        }
    }

    /**
     * Subclasses return false to skip the sync on resume.
     */
    protected boolean shouldShowAudioView() {
        return true;
    }
    
}
