/*
 * Shows a minutes:seconds countdown as four digit images, driven by a CountDownTimer that ticks
 * once a second. start records the initial seconds and replaces any running timer. On each tick it
 * converts the remaining milliseconds to whole seconds, redraws the digits and forwards the
 * seconds to the optional Watcher. The Watcher also hears when the timer finishes. cancel stops
 * the timer without clearing the digits shown.
 */
package com.vallenix.android.essay.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.vallenix.android.common.ui.container.FbLinearLayout;

import unnamed.R;

public class CountDownView extends FbLinearLayout {
    private ImageView minuteTensView;
    private ImageView minuteOnesView;
    private ImageView secondTensView;
    private ImageView secondOnesView;

    private CountDownTimer timer;

    /**
     * Initial duration in whole seconds, truncated from the millisecond value passed to start.
     */
    private int initTime;
    /** 剩余时间, 单位秒 */
    private int remainTime;
    private Watcher watcher;
    /**
     * Drawable for each digit, indexed by its value from 0 to 9.
     */
    private int[] digitIds = new int[] {
            R.drawable.count_down_0, R.drawable.count_down_1,
            R.drawable.count_down_2, R.drawable.count_down_3,
            R.drawable.count_down_4, R.drawable.count_down_5,
            R.drawable.count_down_6, R.drawable.count_down_7,
            R.drawable.count_down_8, R.drawable.count_down_9,
    };

    public CountDownView(Context context) {
        super(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.count_down_view, this);
        minuteTensView = (ImageView) findViewById(R.id.minute_tens);
        minuteOnesView = (ImageView) findViewById(R.id.minute_ones);
        secondTensView = (ImageView) findViewById(R.id.second_tens);
        secondOnesView = (ImageView) findViewById(R.id.second_ones);
    }

    public long getInitTime() {
        return initTime;
    }

    /**
     * Cancelling the old timer first keeps one timer driving the display; otherwise two would tick
     * after a second start.
     */
    public void start(long millis) {
        initTime = (int) (millis / 1000);

        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long l) {
                // Truncates to whole seconds, so 59,990 ms left shows as 59.
                remainTime = (int) (l / 1000);
                updateDisplay(remainTime);
                if (watcher != null) {
                    // The watcher receives the remaining whole seconds here.
                    watcher.onTick(remainTime);
                }
            }

            @Override
            public void onFinish() {
                if (watcher != null) {
                    watcher.onFinish();
                }
            }
        };

        timer.start();
    }

    /**
     * Splits the seconds into MM:SS digits. For 125 seconds, mins is 2, giving 0 and 2, and sec is
     * 5, giving 0 and 5, so the display reads 02:05.
     */
    private void updateDisplay(int t) {
        int mins = t / 60;
        setDigit(minuteTensView, mins / 10);
        setDigit(minuteOnesView, mins % 10);
        int sec = t % 60;
        setDigit(secondTensView, sec / 10);
        setDigit(secondOnesView, sec % 10);
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public Watcher getWatcher() {
        return watcher;
    }

    public void setWatcher(final Watcher watcher) {
        this.watcher = watcher;
    }

    private void setDigit(ImageView v, int d) {
        if (v != null) {
            // Out-of-range digits show as 0. With 100 minutes or more, the minute tens value is at
            // least 10 and is drawn as 0.
            if (d < 0 || d > 9) {
                d = 0;
            }
            v.setImageResource(digitIds[d]);
        }
    }

    public interface Watcher {
        void onFinish();

        void onTick(long milliSec);
    }
}
