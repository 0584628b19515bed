/*
 * Builds coupon visuals and text. It maps a coupon type to a gradient color pair, renders the type
 * name into a rounded gradient bitmap that is cached in the caller's map, and places that bitmap
 * as an image span before the subtitle. It also formats amounts stored in hundredths and copies a
 * UserCoupon into the ExchangeCoupon shape the list renders.
 */
package com.live.puzzle.feature.exchange;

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
import com.live.puzzle.feature.exchange.data.ExchangeCoupon;
import com.live.puzzle.feature.exchange.data.UserCoupon;

import java.util.HashMap;
import java.util.Map;

import unnamed.CenteredImageSpan;

public class CouponUtils {
    /**
     * Gradient start and end ARGB colors keyed by coupon type; only types 1, 2 and 3 have an
     * entry.
     */
    private static final Map<Integer, Pair<Integer, Integer>> typeColors = new HashMap<Integer, Pair<Integer, Integer>>(){{
        put(1, new Pair<Integer, Integer>(0xFFD960C2, 0xFFC756E6));
        put(2, new Pair<Integer, Integer>(0xFFF75B5C, 0xFFFC9564));
        put(3, new Pair<Integer, Integer>(0xFF5EA1FF, 0xFF626FF7));
    }};




    /**
     * 获取优惠券图标渐变色
     * @param couponType 优惠券类型值
     */
    public static int[] getCouponColors(int couponType) {
        // Default pair, the same as type 1's, used when the type has no entry; a new array is
        // built on each call, so callers may change it.
        int [] colors = new int[]{0xFFD960C2, 0xFFC756E6};

        Pair<Integer, Integer> pair = typeColors.get(couponType);
        if (pair != null) {
            colors[0] = pair.first;
            colors[1] = pair.second;
        }
        return colors;
    }

    public static CharSequence getTitle(int couponType, String subTitle, int textHeight, int textSize, int[] colors, Map<String, Drawable> typeIconCache) {
        String typeName = ExchangeCoupon.getTypeName(couponType);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Drawable drawable = createTypeDrawable(typeName, textHeight, textSize, colors[0],  colors[1], typeIconCache);
        // The placeholder space is the single character, index 0 to 1, that the image span covers.
        builder.append(" ");
        builder.setSpan(new CenteredImageSpan(drawable),
                0,
                builder.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(" ");
        builder.append(subTitle);
        return builder;
    }


    public static String getCouponValue(ExchangeCoupon coupon) {
        // Amount is in hundredths: 1250 becomes 12.5, shown as "12.5".
        float value = coupon.getAmount() * 1f / 100;
        return formatFloat(value);
    }

    public static String formatFloat(float f) {
        // Scaled by 10000 and truncated, so f4 is the tenths digit and f3 the hundredths digit.
        // For 1.25, num is 12500 and f3 is 5, so "%.2f" gives "1.25"; for 3.0 both are 0 and
        // "%.0f" gives "3". Digits past the hundredths are ignored.
        int num = (int)(f * 10000);
        int f4 =  num % 10000  / 1000;
        int f3 = num % 1000 / 100;
        if (f3 > 0) return String.format("%.2f", f);
        if (f4 > 0) return String.format("%.1f", f);
        return String.format("%.0f", f);
    }


    @NonNull
    public static Drawable createTypeDrawable(String text, int textHeight, int textSize, int colorStart, int colorEnd, Map<String, Drawable> typeIconCache) {
        // The key omits textSize, so two calls that differ only in size share one drawable.
        String key = String.format("%s-%d-%d-%d", text, textHeight, colorStart, colorEnd);
        Drawable drawable = typeIconCache.get(key);
        if (drawable == null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStrokeWidth(1);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(textSize);
            float width = paint.measureText(text);
            Rect rect = new Rect();
            // The height of one sample glyph sets the vertical placement, not the bounds of the
            // actual text.
            paint.getTextBounds("单", 0, 1, rect);
            // Width is the text width plus 3dp padding on each side; height is two pixels more
            // than textHeight.
            Bitmap bitmap = Bitmap.createBitmap( (int)(width + SizeUtils.dp2px(3) * 2), textHeight+2, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            paint.setShader(new LinearGradient(0, 0, bitmap.getWidth(), 0,
                    colorStart, colorEnd, Shader.TileMode.MIRROR));
            canvas.drawRoundRect(new RectF(0,0, bitmap.getWidth(), bitmap.getHeight()), 4, 4, paint);
            // Reset drops the gradient shader so the text is drawn in plain white.
            paint.reset();
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            paint.setColor(Color.WHITE);
            // Centers the glyph box, then lifts the baseline 2px: with height 22 and glyph height
            // 14 the baseline is 4 + 14 - 2 = 16.
            int textBaseLine = (bitmap.getHeight() - rect.height())/2 +rect.height() - 2;
            canvas.drawText(text, SizeUtils.dp2px(3), textBaseLine, paint);
            drawable = new BitmapDrawable(Utils.getApp().getResources(), bitmap);
            // A Drawable's bounds are empty until set, so they are set to the bitmap's intrinsic
            // size.
            drawable.setBounds(0,0,drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            typeIconCache.put(key, drawable);
        }
        return drawable;
    }


    public static ExchangeCoupon convertExchangeCoupon(UserCoupon userCoupon) {
        ExchangeCoupon exchangeCoupon = new ExchangeCoupon();
        exchangeCoupon.setId(userCoupon.getId());
        exchangeCoupon.setAmount(userCoupon.getAmount());
        // Converted coupons are never exchangeable; userCoupon.getUserCoupon() must be non-null
        // because it is read four times.
        exchangeCoupon.setCanExchanged(false);
        exchangeCoupon.setContentType(userCoupon.getContentType());
        exchangeCoupon.setStartTime(userCoupon.getUserCoupon().getValidStartTime());
        exchangeCoupon.setEndTime(userCoupon.getUserCoupon().getValidEndTime());
        exchangeCoupon.setUserCouponTemplate(userCoupon.getUserCoupon().getCouponTemplate());
        // Scaled by ten, so 0.8 becomes 8.0, the value the holder prints for type 3.
        exchangeCoupon.setDiscountAmount(userCoupon.getUserCoupon().getDiscountAmount() * 10.0);
        return exchangeCoupon;
    }

}
