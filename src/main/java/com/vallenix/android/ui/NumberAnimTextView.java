/*
 * A TextView that shows whole numbers and can count from its displayed value to a new one in about
 * ten steps, one every 30 ms. setNumber takes the current text as the start, animateTo picks the
 * step, and animateStep shows each value and posts the next one until it reaches the end. Starting
 * a new count, or setting a number without animation, removes the pending step.
 */
package com.vallenix.android.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;

/**
 * 数字变化动画的 textvew, 使用方法：代替 textview， 使用代码 numberView.setNumber(targetNum).
 * 可以根据设置主题文字色和大小.
 * 
 */
public class NumberAnimTextView extends TextView {
	private Runnable updateRunnable;

	public NumberAnimTextView(Context context) {
		super(context);
	}

	public NumberAnimTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public NumberAnimTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setNumber(long number){
        this.setNumber(number, true);
    }

    public void setNumber(long number, boolean needAnim) {
        if(!needAnim){
            stopAnimation();
            this.setText(number+"");
        }else {
            // An empty text starts the count at zero.
            int currentNumber = 0;
            if(!ObjectUtils.isEmpty(this.getText().toString())){
                currentNumber = Integer.valueOf(this.getText().toString());
            }
            animateTo(currentNumber,number);
        }
    }

    private void animateTo(long start, long end) {
        stopAnimation();
        // For example, 0 to 95 gives a step of 9, so the values run 0, 9, … 90, then 99 is clamped
        // to 95.
        long step = (end - start) / 10;
        // a difference below ten would give a zero step that never reaches the end
        if (step == 0) {
            step = end > start ? 1 : -1;
        }
        animateStep(start, step, 30, end);
    }

    private void animateStep(long from, long step, int duration, long end) {
        setText(from + "");
        if (from == end) {
            return;
        }
        updateRunnable = () -> {
            long nextFrom = from + step;
            // Clamping to end makes the from == end check certain to stop the chain.
            if ((step > 0 && nextFrom > end) || (step < 0 && nextFrom < end)) {
                nextFrom = end;
            }
            animateStep(nextFrom, step, duration, end);
        };
        postDelayed(updateRunnable, duration);
    }

    private void stopAnimation() {
        if (updateRunnable != null) {
            removeCallbacks(updateRunnable);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        String newText = text.toString();
        int number = 0;
        try {
            number = Integer.valueOf(newText);
        }catch (NumberFormatException e){

        }

        // Text that does not parse as an int is shown as 0.
        super.setText(number+"", BufferType.NORMAL);
    }
}
