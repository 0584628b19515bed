/*
 * Builds the visual pieces of a coupon entry: a gradient colour pair per coupon type, a rounded
 * gradient tag bitmap with white text, a label that starts with that tag as an image span, and a
 * short numeric string for the coupon's value. createCouponLabel calls createTagDrawable.
 * createTagDrawable renders a bitmap once per key and stores it in the caller's cache map for
 * reuse.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.vallenix.android.module.pay.data.Coupon;

import java.util.HashMap;
import java.util.Map;

public class CouponLabels {

    // coupon type -> gradient start/end colors of its tag
    private static final Map<Integer, Pair<Integer, Integer>> colorPairs = new HashMap<Integer, Pair<Integer, Integer>>() {
        {
            put(1, new Pair<>(0xffd960c2, 0xffc756e6));
            put(2, new Pair<>(0xfff75b5c, 0xfffc9564));
            put(3, new Pair<>(0xff5ea1ff, 0xff626ff7));
        }
    };

    /**
     * Types without an entry, such as 0 or 4, fall back to the same pair as type 1.
     */
    public static int[] getGradientColors(int type) {
        int[] gradient = new int[2];
        gradient[0] = 0xffd960c2;
        gradient[1] = 0xffc756e6;
        Pair<Integer, Integer> value = colorPairs.get(type);
        if (value != null) {
            gradient[0] = value.first;
            gradient[1] = value.second;
        }
        return gradient;
    }


    /**
     * gradient must hold at least two colours; index 0 is the left end and index 1 the right end
     * of the tag.
     */
    public static CharSequence createCouponLabel(int type, String label, int height, int textSize, int[] gradient, Map<String, Drawable> cache) {
        String tag = Coupon.getTypeName(type);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        Drawable drawable = createTagDrawable(tag, height, textSize, gradient[0], gradient[1], cache);
        ssb.append(" ");
        // The span covers only the single leading space, so that character is drawn as the tag
        // image; the following space separates the tag from the label text.
        ssb.setSpan(new CenteredImageSpan(drawable), 0, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(" ").append(label);
        return ssb;
    }

    /**
     * Type 2 shows the price-break amount, and type 3 shows the discount scaled by ten (0.5
     * becomes 5, shown as "5"). Every other type shows the cash amount.
     */
    public static String formatCouponValue(Coupon coupon) {
        if (coupon.getType() == 2) {
            return formatAmount(coupon.getPriceBreakAmount());
        } else if (coupon.getType() == 3) {
            return formatAmount(coupon.getDiscountAmount() * 10);
        } else {
            return formatAmount(coupon.getCashAmount());
        }
    }

    /**
     * Chooses the decimal count from the first two fractional digits of number, read after scaling
     * by 10000 and truncating. For 3.25: n = 32500, b = 2500, c = 2, d = 5, so "%.2f" gives
     * "3.25". For 12.5, c = 5 and d = 0, giving "12.5"; for 7.0 both are 0, giving "7". Digits
     * beyond the hundredths do not affect the choice.
     */
    public static String formatAmount(float number) {
        int multi = 10000;
        int n = (int)(multi * number);
        int b = n % multi;
        int c = b / 1000;
        int m = b % 1000;
        int d = m / 100;
        if (d > 0) {
            return String.format("%.2f", number);
        } else if (c > 0){
            return String.format("%.1f", number);
        } else {
            return String.format("%.0f", number);
        }
    }

    @NonNull
    public static Drawable createTagDrawable(String tag, int height, int textSize, int color1, int color2, Map<String, Drawable> cache) {
        // The key combines tag, height and both colours; textSize is not part of it, so calls that
        // differ only in text size get whichever drawable was rendered first.
        String key = String.format("%s-%d-%d-%d", tag, height, color1, color2);
        Drawable result = cache.get(key);
        if (result == null) {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setStrokeWidth(1.0f);
            p.setStyle(Paint.Style.FILL);
            p.setTextSize(textSize);
            float textWidth = p.measureText(tag);
            Rect textBounds = new Rect();
            // The height of one sample glyph drives vertical centring of the tag text, independent
            // of the tag's own characters.
            p.getTextBounds("单", 0, 1, textBounds);
            // Width is the text width plus 3 dp of padding on each side; height is the requested
            // height plus 2 px.
            Bitmap bm = Bitmap.createBitmap((int) (textWidth + SizeUtils.dp2px(3) * 2), height + 2, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bm);
            p.setShader(new LinearGradient(0, 0, bm.getWidth(),0, color1, color2, Shader.TileMode.MIRROR));
            RectF rect = new RectF(0, 0, bm.getWidth(), bm.getHeight());
            canvas.drawRoundRect(rect, 4, 4, p);
            // Clears the gradient shader so the text that follows is drawn in plain white.
            p.reset();

            p.setAntiAlias(true);
            p.setTextSize(textSize);
            p.setColor(Color.WHITE);
            // Centres the sample glyph height within the bitmap and raises the baseline by 2 px;
            // for a bitmap height of 40 and a glyph height of 20, (40-20)/2+20-2 = 28.
            int baseline = (bm.getHeight() - textBounds.height()) / 2 + textBounds.height() - 2;
            canvas.drawText(tag, SizeUtils.dp2px(3), baseline, p);
            result = new BitmapDrawable(Utils.getApp().getResources(), bm);
            // A drawable's bounds start empty, so they are set here to the bitmap's intrinsic
            // size.
            result.setBounds(0, 0, result.getIntrinsicWidth(), result.getIntrinsicHeight());
            cache.put(key, result);
        }

        return result;
    }
}
