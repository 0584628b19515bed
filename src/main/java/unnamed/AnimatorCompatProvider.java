/*
 * Builds ValueAnimatorCompat instances through one shared static factory, which picks the wrapped
 * implementation from the platform version on each create call.
 */
package unnamed;

import android.os.Build;

public class AnimatorCompatProvider {
    static final ValueAnimatorCompat.AnimatorFactory factory =
            new ValueAnimatorCompat.AnimatorFactory() {
                @Override
                public ValueAnimatorCompat create() {
                    // Devices at HONEYCOMB_MR1 (API 12) or above get the platform-backed
                    // HoneycombAnimator, and older devices get LegacyAnimator.
                    return new ValueAnimatorCompat((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
                            ? new HoneycombAnimator()
                            : new LegacyAnimator());
                }
            };

    public static ValueAnimatorCompat createAnimator() {
        return factory.create();
    }
}
