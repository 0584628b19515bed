package com.live.puzzle.toast;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.View;

import com.live.puzzle.R;

/**
 * @hide
 */
final class ToastyUtils {

    private ToastyUtils() {
    }

    /**
     * Tint Icon Drawable based in a given color
     *
     * @param drawable The drawable to be tinted
     * @param color    The tint color
     * @return A Tinted Drawable
     */
    static Drawable tintIcon(@NonNull Drawable drawable, @ColorInt int color) {
        // SRC_IN keeps the drawable's alpha shape and replaces its colours with the tint. The same
        // instance is modified and returned.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    /**
     * The cast requires toast_frame to be a nine-patch. Any other drawable type throws
     * ClassCastException.
     */
    static Drawable tint9PatchDrawableFrame(@NonNull Context context, @ColorInt int toastColor) {
        //noinspection ConstantConditions,UnnecessaryLocalVariable
        final NinePatchDrawable toastDrawable =
                (NinePatchDrawable) getDrawable(context, R.drawable.toast_frame);
        return tintIcon(toastDrawable, toastColor);
    }

    /**
     * Method to set backgrounds in the updated API versions, trying not to use deprecated methods
     *
     * @param view The View to set the background
     * @param drawable  The drawable to set to the background
     */
    @SuppressWarnings("deprecation")
    static void setBackground(@NonNull View view, Drawable drawable) {
        // View.setBackground exists from API 16. Older versions only have the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    static Drawable getDrawable(@NonNull Context context, @DrawableRes int id) {
        // An id of 0 or less means no drawable. ToastManager passes 0 when a toast has no icon.
        if (id <= 0) {
            return null;
        }
        final Drawable d;
        // Context.getDrawable exists from API 21. Older versions fall back to the Resources call,
        // which does not apply a theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            d = context.getDrawable(id);
        } else {
            //noinspection deprecation
            d = context.getResources().getDrawable(id);
        }
        return d;
    }

}
