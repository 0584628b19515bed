/*
 * Runs a value animation by polling. start records the start time and posts a ticker to a
 * main-thread Handler. Each tick recomputes the fraction from elapsed time, notifies the update
 * listener and posts itself again until the linear fraction reaches 1. The int and float getters
 * scale their stored endpoints by the current fraction, so a value read in onUpdate matches that
 * tick. cancel removes the pending tick.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Backend for API levels below 12: steps the animation on the main thread with a Handler. Its
 * defaults follow the platform ValueAnimator (300 ms, accelerate-decelerate).
 */
class LegacyAnimator extends ValueAnimatorCompat.AnimatorImpl {
    /**
     * Milliseconds between ticks. The fraction comes from elapsed time, so a late tick skips ahead
     * instead of slowing the animation.
     */
    private static final int FRAME_DELAY = 10;

    /**
     * One static handler serves every instance, so the ticks and the update and end callbacks they
     * make run on the main thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private long startTime;
    private boolean running;

    private final int[] intValues = new int[2];
    private final float[] floatValues = new float[2];

    private long duration = 300;
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private UpdateCallback updateListener;
    private ListenerCallbacks animatorListener;

    private float animatedFraction;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };

    @Override
    public void start() {
        // A second start while running is ignored and does not restart the clock.
        if (running) {
            return;
        }
        startTime = SystemClock.uptimeMillis();
        animatedFraction = 0f;
        running = true;
        if (animatorListener != null) {
            animatorListener.onStart();
        }
        handler.postDelayed(ticker, FRAME_DELAY);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public void setUpdateListener(UpdateCallback updateListener) {
        this.updateListener = updateListener;
    }

    @Override
    public void setAnimatorListener(ListenerCallbacks listener) {
        this.animatorListener = listener;
    }

    @Override
    public void setIntValues(int from, int to) {
        intValues[0] = from;
        intValues[1] = to;
    }

    @Override
    public int getAnimatedIntValue() {
        // Rounds the scaled span: from 0 to 10 at fraction 0.26 gives 0 + round(2.6) = 3.
        return intValues[0] + Math.round(animatedFraction * (intValues[1] - intValues[0]));
    }

    @Override
    public void setFloatValues(float from, float to) {
        floatValues[0] = from;
        floatValues[1] = to;
    }

    @Override
    public float getAnimatedFloatValue() {
        return floatValues[0] + animatedFraction * (floatValues[1] - floatValues[0]);
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Like the platform animator, reports onCancel and then onEnd.
     */
    @Override
    public void cancel() {
        if (!running) {
            return;
        }
        running = false;
        handler.removeCallbacks(ticker);
        if (animatorListener != null) {
            animatorListener.onCancel();
            animatorListener.onEnd();
        }
    }

    @Override
    public float getAnimatedFraction() {
        return animatedFraction;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    private void update() {
        if (!running) {
            return;
        }
        // A duration of zero or less jumps straight to 1 without dividing. With 300 ms and 150 ms
        // elapsed, linear is 0.5, and it is capped at 1 past the end.
        float linear = duration > 0
                ? Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) duration)
                : 1f;
        animatedFraction = interpolator != null ? interpolator.getInterpolation(linear) : linear;
        if (updateListener != null) {
            updateListener.onUpdate();
        }
        // The end is decided on the linear fraction, and the last onUpdate comes before onEnd.
        if (linear >= 1f) {
            running = false;
            if (animatorListener != null) {
                animatorListener.onEnd();
            }
        } else {
            handler.postDelayed(ticker, FRAME_DELAY);
        }
    }
}
