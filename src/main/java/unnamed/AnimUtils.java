/*
 * Sets view opacity and margins. Opacity goes through setAlphaAnimated, which uses a held
 * zero-length animation on legacy SDKs and setAlpha otherwise, while dim and undim are its fixed
 * 0.5 and 1.0 calls.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

public class AnimUtils {

    public static void setAlphaAnimated(View view, float alpha) {
        if (VersionUtils.isLegacyVersion()) {
            // View.setAlpha does not exist before Honeycomb, so a zero-duration animation from and
            // to the same alpha, kept by fillAfter, leaves the view drawn at that opacity.
            AlphaAnimation alphaAnim = new AlphaAnimation(alpha, alpha);
            alphaAnim.setDuration(0);
            alphaAnim.setFillAfter(true);
            view.startAnimation(alphaAnim);
        } else {
            view.setAlpha(alpha);
        }
    }

    public static void dim(View view) {
        setAlphaAnimated(view, 0.5f);
    }

    public static void undim(View view) {
        setAlphaAnimated(view, 1.0f);
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only margin-capable layout params are changed; any other kind, or null, leaves the view
        // as it was.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
            marginParams.leftMargin = left;
            marginParams.topMargin = top;
            marginParams.rightMargin = right;
            marginParams.bottomMargin = bottom;
        }
    }
}
