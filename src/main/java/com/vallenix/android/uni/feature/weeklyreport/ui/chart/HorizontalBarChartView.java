/*
 * Draws a horizontal grouped bar chart. Each label gets one row, and each row holds a main bar
 * with a fainter comparison bar above it. Bars are measured on a fixed scale from 0 to maxValue,
 * split by stepCount vertical grid lines. setData stores the three arrays and requests a redraw.
 * onDraw then recomputes the vertical gap between rows from the view height and runs drawAxis,
 * drawLabels, drawGridLabels and drawBars in that order. The order matters because drawAxis sets
 * chartWidth and stepWidth for the later steps, and the shared labelPaint carries its color and
 * text size from one step into the next.
 */
package com.vallenix.android.uni.feature.weeklyreport.ui.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;

import java.text.DecimalFormat;

import unnamed.DeviceInfo;

public class HorizontalBarChartView extends View {

    private String[] labels; // 每个纵坐标标签
    private double[] values; // 主数据，数组个数等于标签个数
    private double[] compareValues; // 比较数据，数组个数等于标签个数

    private int canvasWidth; // View的宽度
    private int canvasHeight; // View的高度

    private float chartWidth; // 图表长度
    private float stepWidth; // 每格宽度

    /**
     * Values are mapped onto 0..maxValue. Anything larger is drawn as a full-length bar labelled
     * ">" followed by this number.
     */
    private int maxValue = 120; // 最大数值
    /**
     * drawAxis divides the chart width into stepCount + 0.5 steps, so half a step of axis runs
     * past the last grid line.
     */
    private int stepCount = 6; // 网格数

    // 坐标轴区域属性
    private Paint axisPaint; // 画笔对象
    private int axisColor = Color.parseColor("#333C7CFC"); // 坐标轴颜色
    private float axisStrokeWidth = dpToPx(0.2f); // 坐标轴线宽

    // 柱状图区域属性
    private Paint labelPaint; // 画笔对象
    private int labelColor = Color.parseColor("#3C464F"); // 纵坐标数据颜色
    private int trackColor = Color.parseColor("#7F3B4B5A"); // 横坐标数据背景色
    private float labelTextSize = spToPx(12); // 纵坐标数据文字大小
    private float valueTextSize = spToPx(10); // 横坐标数据文字大小

    private Paint barPaint; // 画笔对象
    private int valueColor = Color.parseColor("#3C464F"); // 横坐标数据颜色
    private int compareValueColor = Color.parseColor("#4C3C464F"); // 比较值数据颜色

    private int[] gradientColors = new int[] {
            Color.parseColor("#51ECD0"),
            Color.parseColor("#3C7CFC"),
            Color.parseColor("#FF1717")
    }; // 渐变色颜色数组

    private int[] compareGradientColors = new int[] {
            Color.parseColor("#4C51ECD0"),
            Color.parseColor("#4C3C7CFC"),
            Color.parseColor("#4CFF1717")
    }; // 比较值渐变色颜色数组

    // 内边距值
    private float leftPadding = dpToPx(68f); // 左边距
    private float bottomPadding = dpToPx(30f); // 下边距
    private float rightPadding = dpToPx(20f); // 右边距

    private float barGap = dpToPx(17.5f); // 柱状之间空隙
    private float barSpacingValue = dpToPx(5f); // 两种柱状图之间空隙
    private float barHeightValue = dpToPx(7f); // 单个柱状图高度
    private RectF barRect = new RectF(); // 矩形对象
    /**
     * Eight radii given as x/y pairs for the top-left, top-right, bottom-right and bottom-left
     * corners, so only the right end of each bar is rounded.
     */
    private float[] cornerRadii = new float[] {
            0, 0, dpToPx(5f), dpToPx(5f),
            dpToPx(5f), dpToPx(5f), 0, 0,
    }; // 圆角半径

    // 底层线性渐变对象
    LinearGradient linearGradient;
    /**
     * Both gradients are rebuilt on every drawBars call from the current canvas width, so they
     * follow size changes.
     */
    LinearGradient compareLinearGradient;

    public HorizontalBarChartView(Context context) {
        super(context);
        initPaints();
    }

    public HorizontalBarChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public HorizontalBarChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * The arrays are stored as given, not copied. All three must be non-null and of equal length;
     * until they are set, only the axes and their scale are drawn.
     */
    public void setData(String[] labels, double[] values, double[] compareValues) {
        this.labels = labels;
        this.values = values;
        this.compareValues = compareValues;
        requestLayout();
        invalidate();
    }

    // 初始化画笔对象
    private void initPaints() {

        // 初始化坐标轴画笔
        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        axisPaint.setColor(axisColor);
        axisPaint.setAlpha(255);
        axisPaint.setStrokeWidth(axisStrokeWidth);
        axisPaint.setStyle(Paint.Style.STROKE);

        // 初始化左侧标签画笔
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setAlpha(255);
        labelPaint.setStyle(Paint.Style.FILL);

        // 初始化柱状图画笔
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvasWidth = canvas.getWidth();
        canvasHeight = canvas.getHeight();

        if (labels != null && labels.length > 0) {
            // Spreads the free height evenly: labels.length rows of two bars plus their spacing
            // leave labels.length + 1 equal gaps, one below the first row and one above the last.
            // For example, 540px above the bottom padding with 3 rows of 14 + 14 + 10 = 38px gives
            // (540 - 114) / 4 = 106.5px per gap. Without data the field keeps its previous value.
            barGap = (canvasHeight - bottomPadding - (barHeightValue * 2 + barSpacingValue) * labels.length)
                    / (labels.length + 1);
        }

        drawAxis(canvas); // 绘制坐标轴
        drawLabels(canvas); // 绘制坐标轴纵坐标数据
        drawGridLabels(canvas); // 绘制坐标轴横坐标数据
        drawBars(canvas); // 绘制柱状图
    }

    // 绘制坐标轴
    private void drawAxis(Canvas canvas) {

        // 根据中央轴（即X轴）的绘制数值确定一些数值的大小
        chartWidth = canvasWidth - leftPadding - rightPadding;
        // With chartWidth 650px and 6 steps, stepWidth is 100px, so grid lines fall at 0 to 600px
        // while the axis line runs on to 650px.
        stepWidth = chartWidth / (stepCount + 0.5f);

        float left = leftPadding;
        float right = left + chartWidth;
        float bottom = canvasHeight - bottomPadding;

        // 绘制横轴
        canvas.drawLine(left, bottom, right, bottom, axisPaint);

        // 绘制纵向网格线
        for (int i = 0; i < stepCount + 1; i++) {
            // Draws stepCount + 1 lines from the top of the view down to the axis, the first one
            // on the chart's left edge.
            canvas.drawLine(
                    left + stepWidth * i,
                    0,
                    left + stepWidth * i,
                    bottom,
                    axisPaint);
        }
    }

    // 绘制纵坐标上标签
    private void drawLabels(Canvas canvas) {

        // Color and size are set before the null check so that drawGridLabels, which draws with
        // the same paint, still gets them when no data is set.
        labelPaint.setColor(labelColor);
        labelPaint.setTextSize(labelTextSize);
        if (labels == null) {
            return;
        }

        float gap = dpToPx(10);
        // Distance from the baseline to the top of the glyphs minus the part below the baseline;
        // half of it is added to centre text vertically on a point.
        float textOffset = Math.abs(labelPaint.ascent()) - labelPaint.descent();
        String text;
        float x;
        float y;
        for (int i = 0; i < labels.length; i++) {
            // 根据标题长度确定绘制文字
            text = labels[i];
            // 根据标题长度不同判断是否添加省略号
            if (text.length() > 4) {
                // Labels longer than four characters are cut to their first four plus an ellipsis,
                // so "Weekend" becomes "Week...", keeping them inside the left padding.
                text = text.substring(0, 4) + "...";
            }
            // 加上textOffset的一半使文字垂直居中
            x = leftPadding - gap - labelPaint.measureText(text);
            // Text is right-aligned to end 10dp left of the chart. Its y is the middle of row i (i
            // + 1 gaps and i + 0.5 rows above the axis), so index 0 sits lowest, matching the rows
            // drawBars fills.
            y = canvasHeight
                    - bottomPadding
                    - barGap * (i + 1)
                    - (barHeightValue * 2 + barSpacingValue) * (i + 0.5f)
                    + textOffset / 2;
            canvas.drawText(text, x, y, labelPaint);
        }
    }

    // 绘制坐标轴的横坐标
    private void drawGridLabels(Canvas canvas) {

        float gap = dpToPx(10);
        // Full font height from ascent to descent. Half of it lowers the baseline so the numbers
        // sit below the axis line, past the 10dp gap.
        float textOffset = labelPaint.getFontMetrics().descent - labelPaint.getFontMetrics().ascent; // descent()值为正数
        String text;
        float x;
        float y;
        for (int i = 0; i < stepCount + 1; i++) {
            // Tick text steps by 20, so the default 6 steps read 0 to 120, the same range as the
            // maxValue scale drawBars uses.
            text = String.valueOf(i * 20);
            x = leftPadding + stepWidth * i - labelPaint.measureText(text) / 2; // 为了字体居中
            y = canvasHeight - bottomPadding + gap + textOffset / 2;
            canvas.drawText(text, x, y, labelPaint);
        }
    }

    // 绘制柱状图
    private void drawBars(Canvas canvas) {

        // From here labelPaint switches to the smaller value text size; drawLabels restores the
        // label size at the start of the next frame.
        labelPaint.setColor(trackColor);
        labelPaint.setTextSize(valueTextSize);
        if (labels == null) {
            return;
        }

        float left = leftPadding;
        float gap = dpToPx(6);
        float textOffset = Math.abs(labelPaint.ascent()) - labelPaint.descent();

        // 根据stepWidth确定横坐标所占数组长度
        float maxX = stepWidth * stepCount;

        // 绘制底层线性渐变对象
        linearGradient = new LinearGradient(leftPadding, 0, canvasWidth, dpToPx(7f),
                gradientColors, null, Shader.TileMode.CLAMP);

        // Both gradients run from the chart's left edge to the view's right edge in canvas
        // coordinates, with their colors evenly spaced because no positions are given. Every bar
        // therefore samples the same color band, and a longer bar reaches further toward the last
        // color.
        compareLinearGradient = new LinearGradient(leftPadding, 0, canvasWidth, dpToPx(7f),
                compareGradientColors, null, Shader.TileMode.CLAMP);

        barPaint.setShader(linearGradient);

        for (int i = 0; i < labels.length; i++) {
            // 绘制柱形图
            barRect.left = left;

            // 限制不超过最大值
            float widthPercent = (float) values[i] / (float) maxValue;
            // A ratio above 1 is capped so the bar stops at the last grid line (maxX). For
            // example, value 60 gives 0.5 and a bar three steps long, while value 150 gives 1.25,
            // capped to 1.
            if (widthPercent > 1) {
                widthPercent = 1;
            }
            barRect.right = left + widthPercent * maxX;
            // Row i's main bar sits barGap * (i + 1) plus i full rows above the axis, so the first
            // row is just one gap above it.
            barRect.top = canvasHeight
                    - bottomPadding
                    - (barGap * (i + 1) + (barHeightValue * 2 + barSpacingValue) * i)
                    - barHeightValue;
            barRect.bottom = barRect.top + barHeightValue;
            barPaint.setShader(linearGradient);
            // A new Path per bar holds the rectangle with only its right end rounded, built from
            // cornerRadii.
            Path path = new Path();
            path.addRoundRect(barRect, cornerRadii, Path.Direction.CW);
            canvas.drawPath(path, barPaint);

            // 绘制数据
            String valueString = formatValue(values[i]);
            // Values past the scale show as ">120" with the default maxValue instead of their own
            // number.
            if (values[i] > maxValue) {
                valueString = ">" + String.valueOf(maxValue);
            }
            // The value text starts 6dp right of the bar's end, and its baseline is set so the
            // digits are centred on the bar's height.
            labelPaint.setColor(valueColor);
            // 最后加上textOffset值，主要是为了让数字更靠近中心些
            canvas.drawText(valueString, barRect.right + gap,
                    barRect.top + (barHeightValue + textOffset) / 2, labelPaint);

            // 绘制柱形图
            barRect.left = left;
            widthPercent = (float) compareValues[i] / (float) maxValue;
            if (widthPercent > 1) {
                widthPercent = 1;
            }
            barRect.right = left + widthPercent * maxX;
            // The comparison bar sits one bar height plus barSpacingValue above the main bar of
            // the same row.
            barRect.top = canvasHeight
                    - bottomPadding
                    - (barGap * (i + 1) + (barHeightValue * 2 + barSpacingValue) * i)
                    - barHeightValue * 2
                    - barSpacingValue;
            barRect.bottom = barRect.top + barHeightValue;
            barPaint.setShader(compareLinearGradient);
            Path path2 = new Path();
            path2.addRoundRect(barRect, cornerRadii, Path.Direction.CW);
            canvas.drawPath(path2, barPaint);

            String compareValueString = formatValue(compareValues[i]);
            if (compareValues[i] > maxValue) {
                compareValueString = ">" + String.valueOf(maxValue);
            }
            // Same color as the main value text but translucent, matching the faded comparison
            // bar.
            labelPaint.setColor(compareValueColor);
            // 最后加上textOffset值，主要是为了让数字更靠近中心些
            canvas.drawText(compareValueString, barRect.right + gap,
                    barRect.top + (barHeightValue + textOffset) / 2, labelPaint);
        }
    }

    // dp转px
    private int dpToPx(float dpValue) {
        // Returns whole pixels via the utility library's dp conversion.
        return ConvertUtils.dp2px(dpValue);
    }

    // Sp转px
    private int spToPx(float spValue) {
        DisplayMetrics metrics = DeviceInfo.getInstance().getDisplayMetrics();
        // Applies the display's font scaling, then truncates to an int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, metrics);
    }

    // 格式化数字，保留小数点后一位
    private String formatValue(double value) {
        // The "#.#" pattern keeps at most one decimal and drops a trailing zero, so 12.34 becomes
        // "12.3" and 12.0 becomes "12".
        DecimalFormat df = new DecimalFormat("#.#");
        return df.format(value);
    }
}
