/*
 * Draws a ring with the number of correct answers in its middle, the unit text just right of it
 * and the 答对 label, all with one Paint. setData stores the counts and redraws, and nothing is
 * drawn unless the counts are consistent. The ring color comes from a theme-aware resolver and
 * applyTheme reloads it, so a theme switch needs only a redraw.
 */
package com.vallenix.android.uni.ui.chart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.vallenix.android.theme.ThemePlugin;
import com.live.puzzle.R;

import unnamed.ColorResolver;
import unnamed.ThemeAware;

public class RightAnswerRingChartView extends View implements ThemeAware {
    private int correctCount = 0;
    /**
     * Starts at 1 so the view is valid before setData and shows 0 inside its ring.
     */
    private int totalCount = 1;
    private String correctLabel = "答对";
    private String unitLabel = "题";

    private Paint paint;

    private int ringColor;
    private int textColor;

    private int largeTextSize;
    private int smallTextSize;

    private float centerX;
    private float centerY;

    private float ringRadius;

    private float labelY;
    private float numberY;
    private float unitY;

    private float unitOffsetX;
    private float ringStrokeWidth;

    public RightAnswerRingChartView(final Context context) {
        super(context);
        initViews();
    }

    public RightAnswerRingChartView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RightAnswerRingChartView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public void setData(final int correctCount, final int totalCount) {
        this.correctCount = correctCount;
        this.totalCount = totalCount;
        requestLayout();
        invalidate();
    }

    private void initViews() {
        final Resources res = getResources();

        largeTextSize = dimenPixel(res, R.dimen.text_normal);
        smallTextSize = dimenPixel(res, R.dimen.text_xlarge);

        ringRadius = dimenPixel(res, R.dimen.charts_ring_radius);

        labelY = dimenPixel(res, R.dimen.charts_label_margin_top);
        numberY = dimenPixel(res, R.dimen.charts_number_margin_top);
        unitY = dimenPixel(res, R.dimen.charts_unit_margin_top);

        unitOffsetX = dimenPixel(res, R.dimen.charts_unit_offset_x);
        ringStrokeWidth = dimenPixel(res, R.dimen.charts_ring_stroke_width);

        textColor = res.getColor(R.color.text_gray);
        loadRingColor();

        paint = new Paint();
        paint.setAntiAlias(true);
    }

    private void loadRingColor() {
        this.ringColor = ColorResolver.getColor(getContext(), 2131690077);
    }

    /**
     * Requires 0 <= correctCount <= totalCount and totalCount > 0; with 5 of 3, or a total of 0,
     * the view stays blank. totalCount is used only here, so the ring is always a full circle.
     */
    private boolean isValid() {
        return correctCount >= 0 && totalCount > 0 && !(totalCount < correctCount);
    }

    private int dimenPixel(final Resources res, final int resId) {
        return res.getDimensionPixelOffset(resId);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (isValid()) {
            centerX = getWidth() / 2;
            centerY = getHeight() / 2;

            drawRing(canvas);
            drawTexts(canvas);
        }
    }

    private void drawRing(final Canvas canvas) {
        // drawTexts leaves the shared Paint in FILL, so the ring step sets STROKE and its width on
        // every draw.
        paint.setStrokeWidth(ringStrokeWidth);
        paint.setColor(ringColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(centerX, centerY, ringRadius, paint);
    }

    private void drawTexts(final Canvas canvas) {
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);

        paint.setTextSize(smallTextSize);
        // Measured at the number's own size so the unit can be placed right after it.
        float textWidth = paint.measureText(String.valueOf(correctCount));

        float x = centerX - textWidth / 2;
        // The y positions are margins from the view top plus the text size, which puts each
        // baseline about one text height below its margin; they do not follow centerY.
        float y = numberY + smallTextSize;
        canvas.drawText(String.valueOf(correctCount), x, y, paint);

        paint.setTextSize(largeTextSize);
        // The unit text begins at the number's right edge plus unitOffsetX.
        x = centerX + textWidth / 2 + unitOffsetX;
        y = unitY + largeTextSize;
        canvas.drawText(unitLabel, x, y, paint);

        x = centerX - paint.measureText(correctLabel) / 2;
        y = labelY + largeTextSize;
        canvas.drawText(correctLabel, x, y, paint);
    }

    @Override
    public boolean isThemeEnable() {
        return ColorResolver.isThemeEnabled(getContext());
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public void applyTheme() {
        // Rereads the themed color before redrawing; drawRing applies it to the paint.
        loadRingColor();
        invalidate();
    }

}
