/*
 * Exposes one animator API over an AnimatorImpl fixed at construction and forwards every call to
 * it. The listener methods wrap public listeners in the impl's callback interfaces, so each event
 * reports this wrapper rather than the platform animator. The constructor is package-private, so
 * instances come from an AnimatorFactory such as the one in AnimatorCompatProvider.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.view.animation.Interpolator;

public class ValueAnimatorCompat {
    /**
     * Set once; all animation state lives in the impl.
     */
    private final AnimatorImpl impl;

    ValueAnimatorCompat(AnimatorImpl impl) {
        this.impl = impl;
    }

    public void start() {
        impl.start();
    }

    public boolean isRunning() {
        return impl.isRunning();
    }

    public void setInterpolator(Interpolator interpolator) {
        impl.setInterpolator(interpolator);
    }

    public void addUpdateListener(final CompatUpdateListener listener) {
        // A non-null listener is wrapped so its onUpdate receives this compat object. A null is
        // handed straight to the impl, and whether a later call adds or replaces depends on that
        // impl.
        if (listener != null) {
            impl.setUpdateListener(new AnimatorImpl.UpdateCallback() {
                @Override
                public void onUpdate() {
                    listener.onUpdate(ValueAnimatorCompat.this);
                }
            });
        } else {
            impl.setUpdateListener(null);
        }
    }

    public void setAnimatorListener(final CompatAnimatorListener listener) {
        // Same wrapping as addUpdateListener: all three events pass this wrapper to the listener.
        if (listener != null) {
            impl.setAnimatorListener(new AnimatorImpl.ListenerCallbacks() {
                @Override
                public void onStart() {
                    listener.onAnimationStart(ValueAnimatorCompat.this);
                }

                @Override
                public void onEnd() {
                    listener.onAnimationEnd(ValueAnimatorCompat.this);
                }

                @Override
                public void onCancel() {
                    listener.onAnimationCancel(ValueAnimatorCompat.this);
                }
            });
        } else {
            impl.setAnimatorListener(null);
        }
    }

    public void setIntValues(int from, int to) {
        impl.setIntValues(from, to);
    }

    public int getAnimatedIntValue() {
        return impl.getAnimatedIntValue();
    }

    public void setFloatValues(float from, float to) {
        impl.setFloatValues(from, to);
    }

    public float getAnimatedFloatValue() {
        return impl.getAnimatedFloatValue();
    }

    public void setDuration(long duration) {
        impl.setDuration(duration);
    }

    public void cancel() {
        impl.cancel();
    }

    public float getAnimatedFraction() {
        return impl.getAnimatedFraction();
    }

    public long getDuration() {
        return impl.getDuration();
    }

    public interface CompatUpdateListener {
        void onUpdate(ValueAnimatorCompat animator);
    }

    /**
     * Contract each platform-specific animator fulfils. Its methods are package-private, so
     * implementations must live in this package.
     */
    abstract static class AnimatorImpl {
        abstract void start();

        abstract boolean isRunning();

        abstract void setInterpolator(Interpolator interpolator);

        abstract void setUpdateListener(UpdateCallback updateListener);

        abstract void setAnimatorListener(ListenerCallbacks listener);

        abstract void setIntValues(int from, int to);

        abstract int getAnimatedIntValue();

        abstract void setFloatValues(float from, float to);

        abstract float getAnimatedFloatValue();

        abstract void setDuration(long duration);

        abstract void cancel();

        abstract float getAnimatedFraction();

        abstract long getDuration();

        /**
         * These callbacks carry no arguments; the outer class adds itself when forwarding to
         * public listeners.
         */
        interface UpdateCallback {
            void onUpdate();
        }

        interface ListenerCallbacks {
            void onStart();

            void onEnd();

            void onCancel();
        }
    }

    /**
     * Implementations must not return null, as the annotation states.
     */
    interface AnimatorFactory {
        @NonNull
        ValueAnimatorCompat create();
    }

    /**
     * No-op implementation, so callers override only the events they need. The protected
     * constructor means instances come from subclasses, such as anonymous ones.
     */
    public static class CompatListenerAdapter implements CompatAnimatorListener {
        protected CompatListenerAdapter() {

        }

        @Override
        public void onAnimationStart(ValueAnimatorCompat animator) {

        }

        @Override
        public void onAnimationEnd(ValueAnimatorCompat animator) {

        }

        @Override
        public void onAnimationCancel(ValueAnimatorCompat animator) {

        }
    }

    public interface CompatAnimatorListener {
        void onAnimationStart(ValueAnimatorCompat animator);

        void onAnimationEnd(ValueAnimatorCompat animator);

        void onAnimationCancel(ValueAnimatorCompat animator);

    }
}
