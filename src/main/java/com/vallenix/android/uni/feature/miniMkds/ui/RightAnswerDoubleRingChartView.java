/*
 * A custom view that draws a background bitmap, an arc whose sweep is the share of correct
 * answers, the correct count in large text and a "共N题" total beneath it. setData stores the counts
 * and requests layout and a redraw, and onDraw draws nothing until hasValidData accepts the
 * counts. Every constructor sets up the dimensions, colors, bitmap and paint once, and applyTheme
 * reloads the colors and bitmap. A single Paint is reused, so each drawing step sets its own
 * stroke width, color, style and text size before it draws.
 */
package com.vallenix.android.uni.feature.miniMkds.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.vallenix.android.theme.ThemePlugin;
import com.live.puzzle.R;

import unnamed.UiUtils;
import unnamed.ThemeAware;
import unnamed.ColorResolver;

public class RightAnswerDoubleRingChartView extends View implements ThemeAware {

    private Paint paint;
    private Bitmap background;
    /**
     * -1 means no data yet, and hasValidData rejects it, so nothing is drawn before setData.
     */
    private int rightCount = -1;
    private int totalCount = -1;
    private int bigTextSize;
    private int smallTextSize;
    /**
     * 75dp in pixels, and the arc's bounding box extends this far from the center in each
     * direction.
     */
    private float ringRadius;
    private float bitmapOffset;
    private float numberBaseline;
    private float countBaseline;
    /**
     * Used as the arc's stroke width.
     */
    private float ringStrokeWidth;

    private int numberColor;
    private int countColor;
    private int ringColor;

    private float centerX;
    private float centerY;

    private Resources resources;

    public RightAnswerDoubleRingChartView(Context context) {
        super(context);
        initDimensAndPaint();
    }

    public RightAnswerDoubleRingChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDimensAndPaint();
    }

    public RightAnswerDoubleRingChartView(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimensAndPaint();
    }

    public void setData(int rightCount, int totalCount) {
        this.rightCount = rightCount;
        this.totalCount = totalCount;
        // Requests layout and a redraw so that onDraw picks up the new counts.
        requestLayout();
        invalidate();
    }

    private void initDimensAndPaint() {
        // resources must be assigned first, because getDimenOffset reads it.
        resources = getResources();
        bigTextSize = getDimenOffset(2131362088);
        smallTextSize = getDimenOffset(R.dimen.text_small);
        ringRadius = UiUtils.dpToPx(75);
        bitmapOffset = getDimenOffset(R.dimen.padding_xlarge);
        numberBaseline = UiUtils.dpToPx(35);
        // The total line's baseline sits one large-text height plus 12dp below numberBaseline, so
        // it falls under the count.
        countBaseline = numberBaseline + bigTextSize + UiUtils.dpToPx(12);
        ringStrokeWidth = getDimenOffset(R.dimen.padding_normal);
        loadColorsAndBitmap();
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    private void loadColorsAndBitmap() {
        numberColor = ColorResolver.getThemeColor(getContext(), 2131689955);
        countColor = ColorResolver.getThemeColor(getContext(), 2131689960);
        ringColor = ColorResolver.getThemeColor(getContext(), 2131689957);
        int bgId = ColorResolver.getDrawableId(getContext(), 2130837778);
        background = BitmapFactory.decodeResource(getResources(), bgId);
    }

    private int getDimenOffset(int id) {
        return resources.getDimensionPixelOffset(id);
    }

    /**
     * Accepts the counts only when totalCount is above 0 and rightCount is between 0 and
     * totalCount. For example, (3, 10) passes while (0, 0) and (11, 10) fail, which also keeps
     * drawRing from dividing by zero.
     */
    private boolean hasValidData() {
        return !(rightCount < 0 || totalCount <= 0 || totalCount < rightCount);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasValidData()) {
            return;
        }
        // Width and height are divided as ints before being widened to float, so a width of 301
        // gives 150 and not 150.5.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        drawRing(canvas);
        drawCount(canvas);
    }

    private void drawRing(Canvas canvas) {
        // The bitmap is drawn at a fixed inset from the top-left corner and is not centered on the
        // ring.
        canvas.drawBitmap(background, bitmapOffset, bitmapOffset, paint);

        paint.setStrokeWidth(ringStrokeWidth);
        paint.setColor(ringColor);
        paint.setStyle(Paint.Style.STROKE);
        // Starts at -90 degrees, straight up, and sweeps counterclockwise by the correct fraction.
        // For example, 3 of 10 sweeps -108 degrees, and all correct draws a full ring.
        canvas.drawArc(new RectF(centerX - ringRadius, centerY - ringRadius,
                centerX + ringRadius, centerY + ringRadius),
                -90,
                -360.0F * rightCount / totalCount,
                false,
                paint);
    }

    private void drawCount(Canvas canvas) {
        paint.setColor(numberColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(bigTextSize);

        // Each line is centered horizontally by subtracting half its measured width from centerX,
        // while its y is a fixed offset from the view's top and does not depend on centerY.
        float rightCountX = centerX - paint.measureText(String.valueOf(rightCount)) / 2;
        float rightCountY = numberBaseline + bigTextSize;
        canvas.drawText(String.valueOf(rightCount), rightCountX, rightCountY, paint);

        paint.setColor(countColor);
        paint.setTextSize(smallTextSize);
        String totalCountString =
                String.format("共%s题", totalCount);
        float totalCountX = centerX - paint.measureText(totalCountString) / 2;
        float totalCountY = countBaseline + smallTextSize;
        canvas.drawText(totalCountString, totalCountX, totalCountY, paint);
    }

    @Override
    public void applyTheme() {
        // With no valid data, the colors and bitmap are not reloaded and keep their earlier
        // values.
        if (hasValidData()) {
            loadColorsAndBitmap();
            invalidate();
        }
    }

    @Override
    public boolean isThemeEnable() {
        return ColorResolver.isThemeEnable(getContext());
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }
}
