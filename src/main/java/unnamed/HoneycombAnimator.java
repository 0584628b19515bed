/*
 * Fulfils the compat animator contract by delegating every call to one
 * android.animation.ValueAnimator created in the constructor, so it needs API 12, as its
 * annotations state. The two callback setters adapt ValueAnimator events to the argument-free
 * callback interfaces of AnimatorImpl.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.support.annotation.RequiresApi;
import android.view.animation.Interpolator;

@RequiresApi(12)
@TargetApi(12)
class HoneycombAnimator extends ValueAnimatorCompat.AnimatorImpl {
    /**
     * The single underlying animator; duration, values, interpolator and listeners all live on it.
     */
    private final ValueAnimator valueAnimator;

    HoneycombAnimator() {
        valueAnimator = new ValueAnimator();
    }

    @Override
    public void start() {
        valueAnimator.start();
    }

    @Override
    public boolean isRunning() {
        return valueAnimator.isRunning();
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        valueAnimator.setInterpolator(interpolator);
    }

    @Override
    public void setUpdateListener(final UpdateCallback updateListener) {
        // addUpdateListener appends, so each call registers one more listener and earlier ones
        // keep firing.
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateListener.onUpdate();
            }
        });
    }

    @Override
    public void setAnimatorListener(final ListenerCallbacks listener) {
        // Also appends a listener. Only start, end and cancel are forwarded; repeat events are
        // dropped by the adapter.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onCancel();
            }
        });
    }

    @Override
    public void setIntValues(int from, int to) {
        valueAnimator.setIntValues(from, to);
    }

    @Override
    public int getAnimatedIntValue() {
        // getAnimatedValue returns an Object, and the cast unboxes it as Integer. This relies on
        // setIntValues having been used; a float animation throws ClassCastException here.
        return (int) valueAnimator.getAnimatedValue();
    }

    @Override
    public void setFloatValues(float from, float to) {
        valueAnimator.setFloatValues(from, to);
    }

    @Override
    public float getAnimatedFloatValue() {
        // The Float counterpart: it relies on setFloatValues, and an int animation throws
        // ClassCastException.
        return (float) valueAnimator.getAnimatedValue();
    }

    @Override
    public void setDuration(long duration) {
        valueAnimator.setDuration(duration);
    }

    @Override
    public void cancel() {
        valueAnimator.cancel();
    }

    @Override
    public float getAnimatedFraction() {
        return valueAnimator.getAnimatedFraction();
    }

    @Override
    public long getDuration() {
        return valueAnimator.getDuration();
    }
}
