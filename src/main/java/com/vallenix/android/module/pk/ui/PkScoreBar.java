/*
 * Draws a horizontal bar split into two colors, with the boundary at the left score's share of the
 * total. setScore turns the scores into a target ratio and moves toward it by posting one step
 * every 10 ms through pendingUpdate. Each step updates ratio and invalidates, so onDraw repaints
 * both rectangles. The colors come from styleable attributes, with a dark blue and a dark green
 * default.
 */
package com.vallenix.android.module.pk.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import unnamed.R;

public class PkScoreBar extends View {
    private int leftColor;
    private int rightColor;
    private Paint paint;
    /**
     * Starts at 0.5, an even split, and is the value onDraw reads.
     */
    private float ratio = 0.5f;
    private Runnable pendingUpdate;


    public PkScoreBar(Context context) {
        this(context, null);
    }

    public PkScoreBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkScoreBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PkScoreBar, defStyleAttr, 0);
        leftColor = ta.getColor(R.styleable.PkScoreBar_PkScoreBar_left_color, getResources().getColor(android.R.color.holo_blue_dark));
        rightColor = ta.getColor(R.styleable.PkScoreBar_PkScoreBar_right_color, getResources().getColor(android.R.color.holo_green_dark));
        ta.recycle();

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public void setScore(int leftScore, int rightScore) {
        int total = leftScore + rightScore;
        // Scores 30 and 10 give 0.75, and from 0.5 the step is 0.25 / 30, so the bar arrives in
        // about 30 ticks, or 300 ms. Two zero scores fall back to an even split instead of
        // dividing by zero.
        final float newRatio = total == 0 ? 0.5f : leftScore * 1.0f / total;
        float diff = newRatio - ratio;
        final float step = diff / 30;
        // The running animation is cancelled first so that two step chains never update ratio at
        // once; the new chain starts from wherever the old one stopped.
        cancelAnimation();
        animateTo(ratio, step, newRatio);
    }

    public void cancelAnimation() {
        if (pendingUpdate != null) {
            removeCallbacks(pendingUpdate);
        }
    }

    // Moves the ratio one step toward the target every 10 ms until it is reached
    private void animateTo(float ratio, float deltaRatio, float newRatio) {
        pendingUpdate = () -> {
            float currentRatio = ratio + deltaRatio;
            // The clamp stops the last step from overshooting the target. A zero step ends after
            // one tick, because the stop test below is then already true.
            if ((deltaRatio > 0 && currentRatio > newRatio) || (deltaRatio < 0 && currentRatio < newRatio)) {
                currentRatio = newRatio;
            }
            PkScoreBar.this.ratio = currentRatio;
            invalidate();
            if (!(deltaRatio > 0 ? currentRatio >= newRatio : currentRatio <= newRatio)) {
                animateTo(currentRatio, deltaRatio, newRatio);
            }
        };
        postDelayed(pendingUpdate, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        int width = this.getWidth();
        int height = this.getHeight();
        paint.setColor(leftColor);
        // With a width of 200 and a ratio of 0.75, the left color fills 0 to 150 and the right
        // color fills 150 to 200.
        canvas.drawRect(0, 0, width * ratio, height, paint);
        paint.setColor(rightColor);
        canvas.drawRect(width * ratio, 0, width, height, paint);
        canvas.restore();
    }
}
