/*
 * Draws a pyramid picture scaled to fit inside fixed paddings. A horizontal marker line and a
 * pill-shaped number label show where currentValue falls, from the pyramid's top at 0 to its
 * bottom at maxValue. setData clamps and stores the numbers. onDraw runs computeLayout, which
 * fixes scale and position from the canvas size, then drawValueLine, then drawPyramidBitmap, so
 * the picture is painted over the line wherever they overlap. The line's right end follows a slope
 * that starts at pyramidRightX on the pyramid's top and runs down and to the left at 61 degrees
 * from horizontal.
 */
package com.vallenix.android.uni.feature.weeklyreport.ui.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;
import com.vallenix.android.uni.R;

import unnamed.DeviceInfo;

public class PyramidChartView extends View {

    // 金字塔的高和宽
    private float scaledWidth;
    private float scaledHeight;

    // 金字塔各边起始点坐标值
    private float pyramidLeft;
    private float pyramidTop;
    private float pyramidRightX;

    // 金字塔边缘线与内边距
    private int verticalPadding = dpToPx(15f);
    private int leftPadding = dpToPx(90f);
    private int rightPadding = dpToPx(30f);

    /**
     * Decoded once for each view instance; its pixel size sets the aspect ratio kept when scaling.
     */
    private Bitmap pyramidBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.u_weekly_pyramid); // 金字塔图片对象

    private Paint paint = new Paint();
    /**
     * Enables antialiasing and bitmap filtering for the scaled bitmap draw.
     */
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private float scale = 1;

    // 文本矩形块背景
    private int accentColor = Color.parseColor("#3C7CFC"); // 背景色
    private int textColor = Color.parseColor("#FFFFFF"); // 文字颜色
    private int textSize = spToPx(14);  // 文字大小

    // 表格数据
    private int maxValue;
    private int currentValue;

    // 线条针对表格数据
    private int lineWidth = dpToPx(1f);
    private int maxLineLength = dpToPx(100f);
    private int minLineLength = dpToPx(10f);

    public PyramidChartView(Context context) {
        super(context);
    }

    public PyramidChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PyramidChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(int currentValue, int maxValue) {
        // Negative input is ignored and the previous data stays.
        if (currentValue < 0 || maxValue < 0) {
            return;
        }
        // currentValue is capped at maxValue, so setData(150, 100) stores 100 for both.
        this.currentValue = currentValue > maxValue ? maxValue : currentValue;
        this.maxValue = maxValue;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        computeLayout(canvas);
        drawValueLine(canvas);
        drawPyramidBitmap(canvas);
    }

    private void computeLayout(Canvas canvas) {
        // 根据左右总内边距计算出能够适用的等比例缩放值
        float xScale = (canvas.getWidth() - leftPadding - rightPadding) / (float) pyramidBitmap.getWidth();
        float yScale = (canvas.getHeight() - verticalPadding * 2) / (float) pyramidBitmap.getHeight();
        // The smaller of the two scales keeps the aspect ratio and fits both directions; xScale
        // 1.5 and yScale 1.2 give 1.2.
        scale = Math.min(xScale, yScale); // 取最小值

        scaledWidth = pyramidBitmap.getWidth() * scale;
        scaledHeight = pyramidBitmap.getHeight() * scale;

        // 计算金字塔起始位置
        pyramidLeft = leftPadding + (canvas.getWidth() - leftPadding - rightPadding - scaledWidth) / 2;
        pyramidTop = verticalPadding + (canvas.getHeight() - verticalPadding * 2 - scaledHeight) / 2;

        // 计算出金字塔右边线确切位置
        pyramidRightX = pyramidLeft + scaledWidth * 0.6284f;
    }

    // 绘制金字塔底图
    private void drawPyramidBitmap(Canvas canvas) {
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setTranslate(pyramidLeft, pyramidTop);
        // preScale after setTranslate scales the bitmap about its own origin first, then moves it
        // to (pyramidLeft, pyramidTop).
        scaleMatrix.preScale(scale, scale);
        canvas.setDrawFilter(drawFilter);
        canvas.drawBitmap(pyramidBitmap, scaleMatrix, paint);
    }

    // 绘制表格主数据线条与文字
    private void drawValueLine(Canvas canvas) {

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // 绘制表格线条
        paint.setStrokeWidth(lineWidth);
        paint.setColor(accentColor);
        // Fraction of the way down the pyramid, from 0 at the top to 1 at the bottom.
        float percent = currentValue / (float) maxValue;

        // The line shrinks as the value grows: 100dp at 0, 10dp at 1, and 55dp at 0.5.
        float lineLength = maxLineLength - (maxLineLength - minLineLength) * percent;
        // Horizontal shift of a 61-degree slope over a drop of scaledHeight * percent. For
        // example, a 400px-high pyramid at 0.5 drops 200px, and 200 / tan(61°) ≈ 110.9px moves the
        // line's right end that far left of pyramidRightX.
        float startXOffset = (float) (scaledHeight * percent / Math.tan(Math.toRadians(61)));
        float stopX = pyramidRightX - startXOffset;
        float startX = stopX - lineLength;
        float currentY = pyramidTop + scaledHeight * percent;
        canvas.drawLine(startX, currentY, stopX, currentY, paint);

        // 得到线条中间位置值
        float currentYCenter = currentY + lineWidth / 2;

        // 绘制线条上数值文字矩形块背景
        float rectCornerRadius = dpToPx(22f);
        float rectCornerTopBottom = dpToPx(5f);
        float rectCornerLeftRight = dpToPx(10f);

        paint.setTextSize(textSize);

        String value = String.valueOf(currentValue);
        float textWidth = paint.measureText(value);
        float textHeight = Math.abs(paint.ascent()) - paint.descent();

        // Text begins one horizontal inset plus its own width left of the line start. The
        // rectangle below, widened by that inset on both sides, therefore ends exactly at startX
        // and joins the line.
        float textLeft = startX - textWidth - rectCornerLeftRight;

        RectF rectF = new RectF();
        rectF.left = textLeft - rectCornerLeftRight;
        rectF.right = rectCornerLeftRight + textLeft + textWidth;
        rectF.top = currentYCenter - textHeight / 2 - rectCornerTopBottom;
        rectF.bottom = currentYCenter + textHeight / 2 + rectCornerTopBottom;

        paint.setColor(accentColor);
        canvas.drawRoundRect(rectF, rectCornerRadius, rectCornerRadius, paint);

        paint.setColor(textColor);
        // Putting the baseline at the line's centre plus half the text height centres the digits
        // on the line.
        canvas.drawText(String.valueOf(currentValue), textLeft, currentYCenter + textHeight / 2, paint);
    }

    // dp转px
    private int dpToPx(float dpValue) {
        return ConvertUtils.dp2px(dpValue);
    }

    // Sp转px
    private int spToPx(float spValue) {
        DisplayMetrics metrics = DeviceInfo.getInstance().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, metrics);
    }
}
