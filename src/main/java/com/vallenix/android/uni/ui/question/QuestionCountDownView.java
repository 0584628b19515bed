/*
 * Shows a minutes-and-seconds countdown with four digit images and reports each tick and the
 * finish to an optional listener. startCountDown replaces any running CountDownTimer with one that
 * ticks every second. Each tick turns the remaining milliseconds into whole seconds, redraws the
 * digits through updateDisplay and setDigit, and passes the count to the watcher. cancelCountDown
 * stops the timer without changing the digits.
 */
package com.vallenix.android.uni.ui.question;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.R;

/**
 * This view is for showing the count-down panel while taking exercise,
 * we use 4 ImageViews to show the digit, two for minute and two for second
 */
public class QuestionCountDownView extends FbLinearLayout{

    @ViewId(R.id.minute_tens_view)
    private ImageView minuteTensView;
    @ViewId(R.id.minute_ones_view)
    private ImageView minuteOnesView;
    @ViewId(R.id.second_tens_view)
    private ImageView secondTensView;
    @ViewId(R.id.second_ones_view)
    private ImageView secondOnesView;

    /**
     * Only one timer is kept; starting a new countdown cancels the previous one first.
     */
    private CountDownTimer timer;
    private int remainingSeconds;
    private int totalSeconds;
    private CountDownListener watcher;

    public QuestionCountDownView(Context context) {
        super(context);
    }

    public QuestionCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionCountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.view_question_count_down, this);
        Injector.inject(this, this);
    }

    // digit drawables for 0 to 9
    private int[] digitResIds = new int[] {
        R.drawable.exercise_counttime_num000,
        R.drawable.exercise_counttime_num100,
        R.drawable.exercise_counttime_num200,
        R.drawable.exercise_counttime_num300,
        R.drawable.exercise_counttime_num400,
        R.drawable.exercise_counttime_num500,
        R.drawable.exercise_counttime_num600,
        R.drawable.exercise_counttime_num700,
        R.drawable.exercise_counttime_num800,
        R.drawable.exercise_counttime_num900
    };

    /**
     * Returns the starting length in whole seconds, not milliseconds, as set by the last
     * startCountDown.
     */
    public long getInitTime() {
        return totalSeconds;
    }

    public void startCountDown(long milliSecond) {
        // Truncated to whole seconds; 90500 ms gives 90.
        totalSeconds = (int) (milliSecond / 1000);
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(milliSecond, 1000) {
            @Override
            public void onTick(long setLeft) {
                // setLeft is the milliseconds left; truncation means 59999 ms shows as 59 seconds.
                remainingSeconds = (int) (setLeft / 1000);
                updateDisplay(remainingSeconds);
                if (watcher != null) {
                    watcher.onTick(remainingSeconds);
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

    private void updateDisplay(int remainingSeconds){
        // Example: 754 seconds gives 12 minutes and 34 seconds, drawn as 1, 2, 3, 4; from 100
        // minutes on, the tens value is 10 or more and setDigit draws 0 for it.
        int min = remainingSeconds / 60;
        setDigit(minuteTensView, min / 10);
        setDigit(minuteOnesView, min % 10);

        int second = remainingSeconds % 60;
        setDigit(secondTensView, second / 10);
        setDigit(secondOnesView, second % 10);
    }

    public void cancelCountDown(){
        if(timer != null){
            timer.cancel();
        }
    }

    public CountDownListener getWatcher() {
        return watcher;
    }

    public void setWatcher(CountDownListener watcher) {
        this.watcher = watcher;
    }

    private void setDigit(ImageView view, int num) {
        if(view != null){
            // A digit outside 0 to 9 falls back to the zero image instead of indexing past the
            // array, and a null view is skipped.
            int index = (num < 0 || num > 9) ? 0 : num;
            view.setImageResource(digitResIds[index]);
        }
    }

    /**
     * onTick receives the whole seconds remaining, the same value shown on the digits.
     */
    public interface CountDownListener{
        void onTick(long remainingSeconds);
        void onFinish();
    }
}
