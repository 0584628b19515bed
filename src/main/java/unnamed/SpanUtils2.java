/*
 * Builds SpannableStrings that show an icon or apply a text color or text appearance to a range.
 * Color and icon resources go through ColorResolver only when theming is on, while styles always
 * do. The color-resource paths end in applyForegroundColor with the resolved color value.
 */
package unnamed;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;

public class SpanUtils2 {
	
    public static SpannableString createIconSpan(Context context, int resId) {
        if (ColorResolver.isThemeEnabled(context)) {
            resId = ColorResolver.resolveDrawable(context, resId);
        }
        // The four placeholder characters are covered entirely by the image, so only the icon
        // shows.
        SpannableString spanStr = new SpannableString("icon");
        ImageSpan imgSpan = new ImageSpan(context, resId, ImageSpan.ALIGN_BOTTOM);
        spanStr.setSpan(imgSpan, 0, spanStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanStr;
    }
	
	/**
	 * Takes a resolved color value. createColorResSpan and the five-argument overload take a color
	 * resource id instead.
	 */
	public static SpannableString createColorSpan(Context context, String str, int color) {
		return applyForegroundColor(context, str, color, 0, str.length());
	}

    public static SpannableString createColorResSpan(Context context, String str, int resId) {
        // Passes the resource id to the five-argument overload, which resolves it to a color over
        // the whole string.
        return createColorSpan(context, str, resId, 0, str.length());
    }

	public static SpannableString createColorSpan(Context context, String str, int resId, int start,
			int end) {
        if (ColorResolver.isThemeEnabled(context)) {
            resId = ColorResolver.resolveResource(context, resId);
        }
        // getColor turns the possibly theme-remapped resource id into the actual color value.
        return applyForegroundColor(context, str, context.getResources().getColor(resId), start, end);
    }

    public static SpannableString applyForegroundColor(Context context, String str, int color,
            int start, int end) {
        SpannableString spanStr = new SpannableString(str);
        // start must not exceed end, and both must lie within the string's length.
        spanStr.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    public static SpannableString createAppearanceSpan(Context context, String str, int resId) {
        return applyAppearance(context, str, resId, 0, str.length());
    }

    public static SpannableString applyAppearance(Context context, String str, int resId, int start,
            int end) {
        SpannableString spanStr = new SpannableString(str);
        // Unlike the color path, the style id is resolved whether or not theming is on.
        resId = ColorResolver.resolveStyle(context, resId);
        spanStr.setSpan(new TextAppearanceSpan(context, resId), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

}
