/*
 * Renders horizontal dashed guide lines with value labels into an offscreen bitmap once, then
 * copies that bitmap to the canvas on each draw. onDraw calls drawAxis only when maxValue is
 * positive and the cache is null or a different size from the view. drawAxis maps each entry of
 * values to a y position between a top and a bottom margin. Colours are stored as resource ids
 * read from XML attributes and are resolved only during a rebuild, so applyTheme clears the cache
 * to pick up new theme colours. One Paint and one Path are reused and reset or reconfigured before
 * each pass.
 */
package com.vallenix.android.essay.feature.smartcheck.ui;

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

import unnamed.ChartMath;
import unnamed.ColorResolver;
import unnamed.R;
import unnamed.ThemeAware;
import unnamed.UiUtils;

/**
 * Draws dashed horizontal guide lines, each labelled with its value, into a cached bitmap. The
 * bitmap is rebuilt after the cache is cleared, for example by applyTheme, or when the view size
 * changes.
 */
public class ReportImageAxis extends View implements ThemeAware {

    private final int styleCode = 1;
    /**
     * Dash pattern lengths are converted from dp to pixels once per instance: 3 dp drawn, then a 2
     * dp gap.
     */
    private final int dashOn = UiUtils.dpToPx(3);
    private final int dashOff = UiUtils.dpToPx(2);

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    /**
     * A null value means the next draw with a positive maxValue rebuilds the image.
     */
    private Bitmap cachedBitmap;

    private int coordColorRes;
    private int axisColorRes;

    /**
     * This is the value that sits at the top margin. It must be positive, because drawAxis divides
     * by it.
     */
    private int maxValue;
    private int[] values;

    public ReportImageAxis(Context context, AttributeSet attr) {
        super(context, attr);
        loadAttributes(context, attr);
    }

    public ReportImageAxis(Context context, AttributeSet attr, int style) {
        super(context, attr, style);
        loadAttributes(context, attr);
    }

    public ReportImageAxis(Context context) {
        super(context);
    }

    /**
     * Only resource ids are stored here, with default colours as fallbacks. The actual colour
     * values are looked up when the bitmap is built.
     */
    private void loadAttributes(Context context, AttributeSet attributeSet) {
        TypedArray a = context.obtainStyledAttributes(attributeSet,
                R.styleable.ReportImageAxis, 0, 0);
        coordColorRes = a.getResourceId(R.styleable.ReportImageAxis_coordColor,
                R.color.report_trend_coord);
        axisColorRes = a.getResourceId(R.styleable.ReportImageAxis_axisColor,
                R.color.report_trend_axis);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // generate bitmaps
        if (maxValue > 0) {
            // The bitmap is built at the current view size and reused by later draws until the size
            // changes.
            if (cachedBitmap == null || cachedBitmap.getWidth() != getWidth()
                    || cachedBitmap.getHeight() != getHeight()) {
                drawAxis(getWidth(), getHeight());
            }
            canvas.drawBitmap(cachedBitmap, 0, 0, paint);
        }
    }

    /**
     * 绘制坐标轴
     */
    private void drawAxis(int w, int h) {
        // The old bitmap is released before its replacement is allocated at the new size.
        ImageUtils.recycleBitmap(cachedBitmap);
        cachedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas cCanvas = new Canvas(cachedBitmap);
        path.reset();

        // Colours are resolved here rather than at construction, so a theme change takes effect
        // only after the cache is cleared.
        int coordColor = ColorResolver.resolveColor(getContext(), coordColorRes);
        int axisColor = ColorResolver.resolveColor(getContext(), axisColorRes);

        int startY = ChartMath.MARGIN_LARGE;
        int endY = h - ChartMath.MARGIN_SMALL;

        int height = endY - startY;
        int y;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setTextSize(getContext().getResources().getDimension(R.dimen.text_small));

        // draw axis paths
        int count = values.length;
        int textTopShift = UiUtils.dpToPx(5);
        int textLeftShift = UiUtils.dpToPx(8);

        // draw the dashed paths
        DashPathEffect dashPathEffect = new DashPathEffect(new float[] {
                dashOn, dashOff }, 0);
        for (int i = 0; i < count; i++) {
            // The multiplication comes before the integer division to keep precision. For example,
            // with maxValue 100, a value of 25 and a height of 200, y = 75 * 200 / 100 + startY =
            // 150 + startY. A value equal to maxValue lands on startY, and 0 lands on endY.
            y = (maxValue - values[i]) * height / maxValue + startY;
            paint.setColor(axisColor);

            path.moveTo(0, y);
            path.lineTo(w, y);
            paint.setPathEffect(dashPathEffect);
            paint.setStyle(Paint.Style.STROKE);
            cCanvas.drawPath(path, paint);
        }

        // draw scale labels
        for (int i = 0; i < count; i++) {
            // This uses the same mapping as the dashed lines, so each label sits textTopShift
            // above its own line, inset by textLeftShift from the left edge.
            y = (maxValue - values[i]) * height / maxValue + startY;
            paint.setColor(coordColor);
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
            // draw top of dashed line
            cCanvas.drawText(String.valueOf(values[i]), 0 + textLeftShift, y - textTopShift, paint);
        }
    }

    @Override
    public void applyTheme() {
        // Dropping the cache makes the next onDraw rebuild the bitmap with freshly resolved
        // colours.
        cachedBitmap = null;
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
