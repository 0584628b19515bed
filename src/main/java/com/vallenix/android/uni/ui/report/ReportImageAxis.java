/*
 * Draws the horizontal dashed grid lines and score labels that sit beside a report chart.
 * setMaxValue computes evenly spaced tick values and drops the cached bitmap. onDraw then renders
 * the grid into a bitmap sized to the view, rebuilding it when the size changes or when applyTheme
 * clears it. Tick heights use the same ChartUtils top and bottom margins as the charts, so the
 * lines match their score scale.
 */
package com.vallenix.android.uni.ui.report;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.vallenix.android.common.util.ImageUtils;
import com.vallenix.android.theme.ThemePlugin;
import com.live.puzzle.R;

import unnamed.ChartUtils;
import unnamed.UiUtils;
import unnamed.ThemeAware;
import unnamed.ColorResolver;

public class ReportImageAxis extends View implements ThemeAware {

    /**
     * Zero until setMaxValue is called; nothing is drawn while it is not positive.
     */
    private int maxValue;
    private Bitmap axisBitmap;
    private int[] scaleValues;
    private final int dashLength = UiUtils.dpToPx(3);
    private final int dashGap = UiUtils.dpToPx(2);
    private final int lineWidth = 1;

    /**
     * Color resource ids, resolved to colors on each rebuild so that a theme change takes effect.
     */
    private int labelColorRes;
    private int lineColorRes;

    private Paint paint;
    private Path path;

    public ReportImageAxis(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
    }

    public ReportImageAxis(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        readAttributes(context, attrs);
    }

    public ReportImageAxis(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        readAttributes(context, attrs);
    }

    /**
     * Index 0 holds the label color and index 1 the line color, with defaults when an attribute is
     * absent. The one-argument constructor skips this step, which leaves both ids at 0.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray _typedArray = context.obtainStyledAttributes(attrs, R.styleable.ReportImageAxis, 0, 0);
        labelColorRes = _typedArray.getResourceId(0, 2131690069);
        lineColorRes = _typedArray.getResourceId(1, 2131690067);
        _typedArray.recycle();
    }

    public void setMaxValue(int value) {
        maxValue = value;
        scaleValues = buildScaleValues(value);
        axisBitmap = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maxValue > 0) {
            // Rebuilt when the view size has changed since the bitmap was made.
            if (axisBitmap == null || axisBitmap.getWidth() != getWidth()
                    || axisBitmap.getHeight() != getHeight()) {
                drawAxis(getWidth(), getHeight());
            }
            canvas.drawBitmap(axisBitmap, 0, 0, paint);
        }
    }

    private void drawAxis(int bmpWidth, int bmpHeight) {
        // Frees the old bitmap before replacing it.
        ImageUtils.recycleBitmap(axisBitmap);
        axisBitmap = Bitmap
                .createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(axisBitmap);
        path.reset();
        int labelColor = ColorResolver.getColor(getContext(), labelColorRes);
        int verticalLineColor = ColorResolver.getColor(getContext(), lineColorRes);

        int top = ChartUtils.marginTop;
        int bottom = bmpHeight - ChartUtils.marginBottom;
        int height = bottom - top;
        int scaleX = 0;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setTextSize(getContext().getResources().getDimension(R.dimen.text_small));

        final int length = scaleValues.length;
        final int textBottomMargin = UiUtils.dpToPx(5);
        final int textLeftMargin = UiUtils.dpToPx(8);
        final DashPathEffect dashEffect = new DashPathEffect(new float[]{dashLength, dashGap}, 0);
        int scaleY;
        // Every dashed line is drawn before any label, so the labels sit on top. A tick's y is
        // measured down from the top margin: with top 20, height 200 and maxValue 100, a tick of
        // 40 gives 20 + 60 * 200 / 100 = 140, in integer math.
        for (int i = 0; i < length; i++) {
            scaleY = top + (maxValue - scaleValues[i]) * height / maxValue;

            // drawing dash
            paint.setColor(verticalLineColor);
            path.reset();
            path.moveTo(0, scaleY);
            path.lineTo(bmpWidth, scaleY);
            paint.setPathEffect(dashEffect);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }

        paint.setPathEffect(null);
        for (int i = 0; i < length; i++) {
            scaleY = top + (maxValue - scaleValues[i]) * height / maxValue;
            // drawing text
            paint.setColor(labelColor);
            paint.setStyle(Paint.Style.FILL);
            // Each label sits textLeftMargin in from the left and textBottomMargin above its line.
            canvas.drawText(String.valueOf(scaleValues[i]), scaleX + textLeftMargin, scaleY - textBottomMargin, paint);
        }
    }

    /**
     * Ticks at multiples of the step from computeStep, with the last one forced to maxValue. For
     * example, 100 gives 0, 20, 40, 60, 80, 100, and 3 gives 0, 1, 2, 3.
     */
    public static int[] buildScaleValues(int maxValue) {
        // For 0, the step is 0, the float division gives NaN, Math.round turns it into 0, and the
        // result is just {0}. Rounding can leave the last two ticks close together: 13 gives step
        // 2 and ticks 0 to 12 by 2, then 13.
        int scale = computeStep(maxValue);
        int count = Math.round((float) maxValue / scale) + 1;
        int[] ret = new int[count];
        for (int i = 0; i < count - 1; i++) {
            ret[i] = i * scale;
        }
        if (count > 0) {
            ret[count - 1] = maxValue;
        }
        return ret;
    }

    /**
     * Integer fifth, at least 1 for a positive max. For example, 123 gives 24, so the ticks are
     * 0, 24, 48, 72, 96, 123.
     */
    public static int computeStep(int realMax) {
        return realMax > 0 && realMax < 5 ? 1 : realMax / 5;
    }

    @Override
    public void applyTheme() {
        // Forces a rebuild so the colors are resolved again under the new theme.
        axisBitmap = null;
        invalidate();
    }

    @Override
    public boolean isThemeEnable() {
        return ColorResolver.isThemeEnabled(getContext());
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }
}
