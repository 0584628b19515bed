/*
 * A seek bar built from a ProgressBar and a checkable play button that slides along it as the
 * thumb. onMeasure caches the button's size, and onLayout places the bar across the content width
 * with the button offset in proportion to progress/max, so every progress change needs a new
 * layout. When seeking is enabled, touches map the x position to a fraction, move the progress and
 * report onSeek to the PlaybackListener. Clicking the button reports onPlay or onPause depending
 * on its checked state. setDelegate must be called before the button is clicked or a seek is
 * touched, because both paths call the listener directly.
 */
package com.vallenix.android.uni.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckedTextView;
import android.widget.ProgressBar;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.theme.ThemePlugin;
import com.live.puzzle.R;

import unnamed.ColorResolver;
import unnamed.ThemeAware;

public class AudioPlayerView extends ViewGroup implements ThemeAware {

    @ViewId(R.id.progress_bar)
    private ProgressBar progressBar;
    @ViewId(R.id.play_btn)
    private CheckedTextView playBtn;

    /**
     * Touches are ignored entirely unless this is true.
     */
    private boolean seekable;
    /**
     * True from ACTION_DOWN/MOVE until ACTION_UP/CANCEL; while set, non-user progress updates are
     * dropped so playback ticks don't pull the thumb away from the finger.
     */
    private boolean tracking;
    private PlaybackListener delegate;

    /**
     * Horizontal distance a move must exceed before onInterceptTouchEvent takes the gesture from
     * the play button.
     */
    private int touchSlop;
    private float downX;

    /**
     * Cached in onMeasure and read in onLayout.
     */
    private int playBtnWidth, playBtnHeight;

    public AudioPlayerView(Context context) {
        super(context);
        // initView must run before applyTheme, because applyTheme themes the injected progressBar
        // and playBtn.
        initView(context, LayoutInflater.from(context), null);
        applyTheme();
    }

    public AudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, LayoutInflater.from(context), attrs);
        applyTheme();
    }

    public AudioPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, LayoutInflater.from(context), attrs);
        applyTheme();
    }

    public void setDelegate(PlaybackListener delegate) {
        this.delegate = delegate;
    }

    private void initView(Context context, LayoutInflater inflater, AttributeSet attrs) {
        inflater.inflate(2130969387, this, true);
        // Fills the @ViewId fields from the inflated layout; every later use of progressBar or
        // playBtn depends on this.
        Injector.inject(this, this);

        // The bar does not restore its own saved progress; progress comes only through
        // setProgress.
        progressBar.setSaveEnabled(false);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking does not flip the checked state here; it changes only through
                // setPlaying, so this reads whatever state the caller last set.
                if (!isPlaying()) {
                    delegate.onPlay();
                } else {
                    delegate.onPause();
                }
            }
        });
    }

    public void setPlaying(boolean playing) {
        playBtn.setChecked(playing);
    }

    @Override
    public void setEnabled(boolean enabled) {
        playBtn.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    public void setProgress(int progress, boolean fromUser) {
        // Example: mid-drag (tracking true), a playback update setProgress(300, false) is ignored,
        // while the drag's own setProgress(x, true) still applies.
        if (fromUser || !tracking) {
            progressBar.setProgress(progress);
            // The thumb position is computed in onLayout from progress, so a relayout is needed to
            // move it.
            requestLayout();
        }
    }

    public void setSecondaryProgress(int secondProgress) {
        progressBar.setSecondaryProgress(secondProgress);
    }

    public void setMax(int max) {
        progressBar.setMax(max);
    }

    public int getProgress() {
        return progressBar.getProgress();
    }

    private boolean isPlaying() {
        return playBtn.isChecked();
    }

    public void setSeekable(boolean seekable) {
        this.seekable = seekable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!seekable) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            tracking = true;
        }
        int btnWidth = playBtn.getMeasuredWidth();
        // Centres the finger on the button: fraction = (x - btnWidth/2) / (width - paddings -
        // btnWidth). Example: width 300, no padding, button 40: x=150 gives 130/260 = 0.5; x=20
        // gives 0; x=300 gives 280/260, which is clamped to 1.
        float fraction = (event.getX() - btnWidth / 2) /
                (getWidth() - getPaddingLeft() - getPaddingRight() - btnWidth);
        if (fraction < 0) {
            fraction = 0;
        }
        if (fraction > 1) {
            fraction = 1;
        }
        // With max 1000 and fraction 0.5 this sets progress 500.
        setProgress((int) (progressBar.getMax() * fraction), true);
        // Keeps a scrolling parent from taking over the drag part-way through.
        requestDisallowIntercept();
        // Only ACTION_UP and ACTION_CANCEL report finish true and end tracking; every other action
        // reports an intermediate seek.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            delegate.onSeek(fraction, true);
            tracking = false;
        } else {
            delegate.onSeek(fraction, false);
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Records where the gesture began and blocks parent interception at once, so the first
        // horizontal move is not lost to a scrolling container.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            requestDisallowIntercept();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Once the finger moves horizontally beyond touchSlop, the gesture is taken from the
            // play button, so onTouchEvent treats it as a seek instead of a click.
            if (Math.abs(event.getX() - downX) > touchSlop) {
                requestDisallowIntercept();
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    private void requestDisallowIntercept() {
        ViewParent p = getParent();
        if (p != null) {
            p.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int contentLeft = getPaddingLeft();
        int contentRight = right - left - getPaddingRight();
        int contentTop = getPaddingTop();
        int contentBottom = bottom - top - getPaddingBottom();

        // layout progressBar
        int progressHeight = progressBar.getMeasuredHeight();
        // The bar spans the full content width and is centred vertically.
        int progressTop = contentTop + (contentBottom - contentTop - progressHeight) / 2;
        progressBar.layout(contentLeft, progressTop, contentRight, progressTop + progressHeight);

        // layout playBtn
        int playBtnTop = contentTop + (contentBottom - contentTop - playBtnHeight) / 2;
        // Example: content width 300, button 40, progress 250 of 1000: range 260, so the button's
        // left edge sits at 65.
        float progress = (float) progressBar.getProgress() / progressBar.getMax();
        int range = contentRight - contentLeft - playBtnWidth;
        int playBtnLeft = (int) (contentLeft + range * progress);
        playBtn.layout(playBtnLeft, playBtnTop, playBtnLeft + playBtnWidth, playBtnTop + playBtnHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode =  MeasureSpec.getMode(widthMeasureSpec);
        int widthSize =  MeasureSpec.getSize(widthMeasureSpec);
        int heightMode =  MeasureSpec.getMode(heightMeasureSpec);
        int heightSize =  MeasureSpec.getSize(heightMeasureSpec);

        // Children are measured first so the button's size can be cached for onLayout.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        playBtnWidth = playBtn.getMeasuredWidth();
        playBtnHeight = playBtn.getMeasuredHeight();

        int wanted = 0;
        int maxWidth = Math.max(progressBar.getMeasuredWidth(), playBtnWidth);
        int maxHeight = Math.max(progressBar.getMeasuredHeight(), playBtnHeight);

        // EXACTLY uses the given size. AT_MOST uses the wider child plus padding, capped at the
        // given size. UNSPECIFIED uses the wider child plus padding uncapped. Height follows the
        // same rules.
        if (widthMode == MeasureSpec.EXACTLY) {
            wanted = widthSize;
        } else {
            wanted = maxWidth + getPaddingLeft() + getPaddingRight();
            if (widthMode != MeasureSpec.UNSPECIFIED) {
                wanted = Math.min(widthSize, wanted);
            }
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = maxHeight + getPaddingTop() + getPaddingBottom();
            if (heightMode != MeasureSpec.UNSPECIFIED) {
                heightSize = Math.min(MeasureSpec.getSize(heightMeasureSpec), heightSize);
            }
        }
        setMeasuredDimension(wanted, heightSize);
    }

    @Override
    public void applyTheme() {
        // Both drawables come from the shared ThemePlugin instance returned by getThemePlugin.
        getThemePlugin().applyProgressDrawable(progressBar, 2130839218);
        getThemePlugin().applyBackground(playBtn, 2130839390);
    }

    @Override
    public boolean isThemeEnable() {
        return ColorResolver.resolve(getContext());
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    public static interface PlaybackListener {
        void onPlay();
        void onPause();
        /**
         * finish is true only when the finger lifts or the gesture is cancelled.
         */
        void onSeek(float fraction, boolean finish);
    }
}
