/*
 * Drawable that fills its bounds with a rounded rectangle and, when strokeWidth is above zero,
 * outlines it with strokeColor. The setters return the drawable for chaining and only update
 * fields, so changes show at the next draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Px;

/**
 * 圆角矩形
 */
public class RoundRectDrawable extends Drawable {

    @ColorInt
    private int fillColor;  // 填充色

    @ColorInt
    private int strokeColor;  // 描边色

    @Px
    private int strokeWidth;

    @Px
    private int radius;

    private Paint paint;
    private RectF rect = new RectF();

    public RoundRectDrawable(@ColorInt int fillColor, @ColorInt int strokeColor, @Px int strokeWidth, @Px int radius) {
        super();

        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.radius = radius;
        this.paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public RoundRectDrawable setFillColor(@ColorInt int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public RoundRectDrawable setStrokeColor(@ColorInt int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public RoundRectDrawable setStrokeWidth(@Px int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        // The shape is inset by strokeWidth on every side, e.g. bounds 0..100 with stroke 2 give a
        // rectangle from 2 to 98.
        rect.set(bounds.left + strokeWidth, bounds.top + strokeWidth,
                 bounds.right - strokeWidth, bounds.bottom - strokeWidth);

        // 填充
        paint.setColor(fillColor);
        // The fill uses radius minus strokeWidth while the outline below uses the full radius,
        // e.g. radius 10 and stroke 2 give 8 and 10.
        canvas.drawRoundRect(rect, radius - strokeWidth, radius - strokeWidth, paint);

        // 线框
        if (strokeWidth > 0) {
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(rect, radius, radius, paint);
            // The paint is shared between both passes, so its style is set back to FILL for the
            // next draw's fill.
            paint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // Always reports OPAQUE, whatever the fill color or corner radius.
        return PixelFormat.OPAQUE;
    }

}
