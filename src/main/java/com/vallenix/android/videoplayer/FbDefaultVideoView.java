/*
 * Forwards every player event to a listener set by the client and uses the same events to drive a
 * set of control views taken from a PlayerViewHolder. The constructors register one internal
 * adapter on the parent class; the overridden setMediaListener only stores the client listener,
 * which that adapter calls first in each callback before it updates the controls.
 * setMediaController pulls the views from the holder, wires the click, seek bar and touch
 * listeners, and shows the controls. A posted runnable hides them again after a delay. While the
 * user drags the seek bar, the seeking flag keeps player progress callbacks from moving the bar.
 */
package com.vallenix.android.videoplayer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Formatter;
import java.util.Locale;

import unnamed.PlayerCallback;
import unnamed.PlayerCallbackAdapter;
import unnamed.PlayerViewHolder;


/**
 * Video view with a default media controller implementation,
 * set through {@link #setMediaController(PlayerViewHolder)}.
 */
public class FbDefaultVideoView extends FbVideoView {

    /**
     * Source of every control view; while it is null, showControls, hideControls and
     * togglePlayPause leave the controls alone.
     */
    private PlayerViewHolder mediaController;
    /**
     * Auto-hide delay in milliseconds. It stays 0 until attachController sets it from the holder's
     * getLayoutResId value, which falls back to 2000 when not positive.
     */
    private int hideDelay = 0;
    /**
     * True from onStartTrackingTouch to onStopTrackingTouch, so player progress does not fight the
     * user's drag.
     */
    private boolean seeking = false;
    private boolean locked = false;

    public FbDefaultVideoView(Context context) {
        super(context);
        bindMediaListener();
    }

    public FbDefaultVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindMediaListener();
    }

    public FbDefaultVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindMediaListener();
    }

    /**
     * Goes through super because this class overrides setMediaListener to only store the client
     * listener; an unqualified call would register nothing on the player.
     */
    private void bindMediaListener() {
        super.setMediaListener(new PlayerCallbackAdapter() {
            @Override
            public void onReady() {
                if (mediaListener != null) {
                    mediaListener.onReady();
                }
            }

            @Override
            public void onCompleted() {
                if (mediaListener != null) {
                    mediaListener.onCompleted();
                }
                // After completion, the player is paused once the client listener has been told.
                pause();
            }

            @Override
            public void onError(Throwable e) {
                if (mediaListener != null) {
                    mediaListener.onError(e);
                }

                pause();
            }

            @Override
            public void onProgress(int duration, int position) {
                if (mediaListener != null) {
                    mediaListener.onProgress(duration, position);
                }
                // While the user is dragging, the seek bar listener draws progress itself, so
                // player progress is ignored here.
                if (!seeking) {
                    updateProgress(duration, position);
                }
            }

            @Override
            public void onBufferProgress(int percent) {
                if (mediaListener != null) {
                    mediaListener.onBufferProgress(percent);
                }

            }

            @Override
            public void onStallChanged(boolean reset) {
                if (mediaListener != null) {
                    mediaListener.onStallChanged(reset);
                }

                if (mediaController != null) {
                    // The title view's visibility follows the stall flag directly.
                    mediaController.setTitleVisible(reset);
                }
            }

            @Override
            public void onStart() {
                if (mediaListener != null) {
                    mediaListener.onStart();
                }

                if (mediaController != null) {
                    // onStart shows and onPause hides the view returned by getLoadingView, the
                    // same view attachController gives the play/pause click handler.
                    mediaController.setLoadingVisible(true);
                }
            }

            @Override
            public void onPause() {
                if (mediaListener != null) {
                    mediaListener.onPause();
                }

                if (mediaController != null) {
                    mediaController.setLoadingVisible(false);
                }
            }

            @Override
            public void onFirstFrame() {
                if(mediaListener!=null) {
                    mediaListener.onFirstFrame();
                }
            }
        });
    }

    private PlayerCallback mediaListener;

    /**
     * Only stores the listener; the player itself keeps the adapter registered in
     * bindMediaListener.
     */
    @Override
    public void setMediaListener(PlayerCallback l) {
        mediaListener = l;
    }

    public void setMediaController(PlayerViewHolder controller) {
        mediaController = controller;
        // Views are attached before showControls, which returns early without a controls view; the
        // hideDelay timeout then starts the auto-hide timer.
        attachController();
        showControls(hideDelay);
    }

    private View controlsView;
    private View playButton;
    private ProgressBar progressBar;
    private TextView durationView;
    private TextView positionView;
    private View lockButton;

    private void attachController() {
        if (mediaController == null) {
            return;
        }

        controlsView = mediaController.getControlsView();
        playButton = mediaController.getLoadingView();
        progressBar = mediaController.getProgressBar();
        durationView = mediaController.getTitleView();
        positionView = mediaController.getTimeView();
        lockButton = mediaController.getErrorView();
        // The holder's getLayoutResId value is used as the delay; for example 0 or -1 becomes 2000
        // ms.
        hideDelay = mediaController.getLayoutResId();
        if (hideDelay <= 0) {
            hideDelay = 2000;
        }


        if (playButton != null) {
            playButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePlayPause();
                }
            });
        }

        if (lockButton != null) {
            lockButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleLock();
                }
            });
        }

        // Only a SeekBar gets drag handling; a plain ProgressBar just displays progress.
        if (progressBar != null && progressBar instanceof SeekBar) {
            ((SeekBar) progressBar).setOnSeekBarChangeListener(seekBarListener);
        }

        if (controlsView != null && hideDelay > 0) {
            setClickable(true);
            // Touches on the whole video view show the controls and restart the hide timer.
            setOnTouchListener(touchListener);
        }

        // Sets the initial state of the loading view from whether playback is already running.
        mediaController.setLoadingVisible(isPlaying());
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            // Showing again whenever the view becomes visible restarts the auto-hide timer.
            showControls(hideDelay);
        }
    }


    private void togglePlayPause() {
        if (mediaController != null) {
            // The visibility is passed the state from before the toggle: controls are shown when
            // pausing and hidden when starting.
            mediaController.setControlsVisible(isPlaying());
        }

        if (isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    private void toggleLock() {
        if (mediaController != null) {
            // Flips only when a controller exists; the state is shown through the holder's
            // setErrorVisible.
            locked = !locked;
            mediaController.setErrorVisible(locked);
        }
    }

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    private void showControls(int timeout) {
        if (mediaController == null || controlsView == null) {
            return;
        }
        // Cancelling first keeps at most one hide pending, so each show restarts the countdown; a
        // timeout of 0 keeps the controls up until the next call.
        removeCallbacks(hideRunnable);
        if (timeout > 0) {
            postDelayed(hideRunnable, timeout);
        }

        if (controlsView.getVisibility() != View.VISIBLE) {
            controlsView.setVisibility(VISIBLE);
        }


    }

    private void hideControls() {
        if (mediaController == null || controlsView == null) {
            return;
        }

        if (controlsView.getVisibility() == View.VISIBLE) {
            controlsView.setVisibility(GONE);
        }
    }

    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // A timeout of 0 keeps the controls visible for the whole drag.
            showControls(0);
            seeking = true;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // Redraws the bar and labels from the dragged value against the player's duration,
                // since player updates are suppressed while seeking.
                updateProgress(getDuration(), progress);
                if (positionView != null) {
                    positionView.setText(formatTime(progress));
                }
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int position = seekBar.getProgress();
            // Seeks before clearing seeking, so a progress callback arriving in between still sees
            // the drag state.
            seekTo(position);
            seeking = false;
            // Once the drag ends, the controls get the normal auto-hide delay again.
            showControls(hideDelay);
        }
    };

    private View.OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A press keeps the controls shown; the release then starts the hide
                    // countdown, and a cancelled gesture hides them at once.
                    showControls(0);
                    break;
                case MotionEvent.ACTION_UP:
                    showControls(hideDelay);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    hideControls();
                    break;
                case MotionEvent.ACTION_MOVE:
                default:
                    break;
            }
            // Consumes every event so that this view keeps receiving the rest of the gesture,
            // including UP and CANCEL.
            return true;
        }
    };

    /**
     * Shared buffer behind formatter; formatTime clears it before each use so each returned string
     * holds one time.
     */
    StringBuilder formatBuilder = new StringBuilder();
    Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

    /**
     * Returns the position it displayed, or 0 when there is no player, in which case nothing is
     * updated.
     */
    private int updateProgress(int duration, int position) {
        if (getPlayer() == null) {
            position = 0;

        } else {
            // 更新已播放进度
            if (controlsView != null && progressBar != null) {
                // Max and progress change only for a positive duration; the secondary progress
                // still uses the previous max.
                if (duration > 0) {
                    progressBar.setMax(duration);
                    progressBar.setProgress(position);
                }
                // 更新后台加载进度
                int percent = getPlayer().getBufferedPercentage();
                // A buffered percentage of 45 becomes a secondary progress of 45% of the bar's max.
                progressBar.setSecondaryProgress((int) ((long) progressBar.getMax() * percent / 100));
            }

            if (durationView != null) {
                durationView.setText(formatTime(duration));
            }

            if (positionView != null) {
                positionView.setText(formatTime(position));
            }
        }
        return position;
    }

    /**
     * Truncates to whole seconds; for example 3725000 ms gives 3725 s, which is 1 h 2 min 5 s,
     * shown as "1:02:05", while 65000 ms gives "01:05".
     */
    private String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }


}
