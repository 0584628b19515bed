/*
 * Draws two horizontal bars, the first percent in the top half and the second in the bottom half,
 * both growing from the left edge toward a fixed-width label box at the right. setData clamps both
 * percents to 0..100 and redraws. onDraw paints the background, then the box with text giving how
 * far the second percent rose (提高) or fell (降低) against the first, then the bars.
 */
package com.vallenix.android.uni.ui.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.UiUtils;

public class HorizontalHistogramView extends View {
    private Paint fillPaint;
    private Paint textPaint;

    private float firstPercent;
    private float secondPercent;

    /**
     * Set from the raw first percent before clamping; a negative one hides the label text.
     */
    private boolean increased = true;

    private String label;
    private int barWidth;
    private int barMargin;

    private int backgroundColor;
    private int labelBackgroundColor;
    private int firstBarColor;
    private int secondBarColor;
    private int textColor;

    private int textSize;

    public HorizontalHistogramView(final Context context) {
        super(context);
        initDefaults();
    }

    public HorizontalHistogramView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public HorizontalHistogramView(final Context context, final AttributeSet attrs,
                                   final int defStyle) {
        super(context, attrs, defStyle);
        initDefaults();
    }

    public void setData(float firstPercent, final float secondPercent, final String label) {
        increased = firstPercent >= 0;
        this.firstPercent = clampPercent(firstPercent);
        this.secondPercent = clampPercent(secondPercent);
        this.label = label;
        this.invalidate();
    }

    /**
     * Keeps a percent within 0..100: -5 becomes 0 and 130 becomes 100.
     */
    private float clampPercent(float percent) {
        if (percent < 0) {
            percent = 0;
        } else if (percent > 100) {
            percent = 100;
        }
        return percent;
    }

    private void initDefaults() {
        backgroundColor = 0xfff0f0f8;
        labelBackgroundColor = 0xffffffff;
        firstBarColor = 0xffb1db7f;
        secondBarColor = 0xff0099ff;
        textColor = 0xff666666;

        barMargin = UiUtils.dpToPx(1);
        barWidth = UiUtils.dpToPx(40);
        fillPaint = new Paint();

        textSize = UiUtils.spToPx(8);
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        drawBackground(canvas);
        String label;
        // No text when the raw first percent was negative or both percents are 0; equal nonzero
        // percents show a 0.0 rise. With 40 and 55.5 the text reads 提高15.5%.
        if (!increased || (firstPercent == 0 && secondPercent == 0)) {
            label = "";
        } else if (secondPercent > firstPercent) {
            label = String.format("提高%.1f%%", secondPercent - firstPercent);
        } else if (secondPercent < firstPercent) {
            label = String.format("降低%.1f%%", firstPercent - secondPercent);
        } else {
            label = "提高0.0%";
        }
        final int width = canvas.getWidth();
        final int height = canvas.getHeight();
        // Bars reach at most startX, the left edge of the label box. With width 300, barWidth 120
        // and barMargin 3, startX is 177 and 50% draws to 88.5.
        final int startX = width - barWidth - barMargin;
        drawLabel(canvas, label, startX, barMargin, startX + barWidth, height - barMargin);
        final int center = canvas.getHeight() / 2;
        fillPaint.setColor(firstBarColor);
        canvas.drawRect(0, 0, startX * 1f * firstPercent / 100, center, fillPaint);
        fillPaint.setColor(secondBarColor);
        canvas.drawRect(0, center, startX * 1f * secondPercent / 100, height, fillPaint);
    }

    private void drawBackground(final Canvas canvas) {
        fillPaint.setColor(backgroundColor);
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), fillPaint);
    }

    private void drawLabel(final Canvas canvas, final String label, final int left, final int top, final int right, final int bottom) {
        fillPaint.setColor(labelBackgroundColor);
        canvas.drawRect(left, top, right, bottom, fillPaint);
        int width = (int) textPaint.measureText(label);
        // Centers the text across the box; the baseline is half the height left over after one
        // font spacing, plus that spacing, measured from the canvas top.
        canvas.drawText(label, (right - left) / 2 + left - width / 2, (bottom - top - textPaint.getFontSpacing()) / 2 + textPaint.getFontSpacing(), textPaint);
    }

}
