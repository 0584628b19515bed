// Stand-in for the ViewAnimator library's ViewAnimator/AnimationBuilder (animation helper, not
// served): property animations of several views played together, with a callback when they stop.
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class AnimationChain {

    private final View[] views;
    private final List<ObjectAnimator> animators = new ArrayList<>();
    private Interpolator interpolator;
    private long duration = 3000;
    private int repeatCount;
    private AnimationCallbacks.StopCallback stopCallback;

    private AnimationChain(View[] views) {
        this.views = views;
    }

    public static AnimationChain animate(View... views) {
        return new AnimationChain(views);
    }

    public AnimationChain scaleX(float... values) {
        return property("scaleX", values);
    }

    public AnimationChain scaleY(float... values) {
        return property("scaleY", values);
    }

    private AnimationChain property(String name, float... values) {
        for (View view : views) {
            animators.add(ObjectAnimator.ofFloat(view, name, values));
        }
        return this;
    }

    public AnimationChain interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public AnimationChain duration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimationChain repeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public AnimationChain onStop(AnimationCallbacks.StopCallback stopCallback) {
        this.stopCallback = stopCallback;
        return this;
    }

    /**
     * Returns the AnimatorSet it has started, whereas ViewAnimator's start returns the
     * ViewAnimator itself, so callers here cancel or inspect the set directly.
     */
    public AnimatorSet start() {
        for (ObjectAnimator animator : animators) {
            animator.setRepeatCount(repeatCount);
            animator.setRepeatMode(ValueAnimator.RESTART);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(new ArrayList<Animator>(animators));
        set.setDuration(duration);
        if (interpolator != null) {
            set.setInterpolator(interpolator);
        }
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (stopCallback != null) {
                    stopCallback.onStop();
                }
            }
        });
        set.start();
        return set;
    }
}
