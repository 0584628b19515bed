/*
 * Draws a radar chart with one axis per label, spaced evenly around a centre starting at the top.
 * It also draws ringCount - 1 nested polygon rings, each axis's label and main value near its tip,
 * and two translucent filled polygons for values and compareValues on a 0 to 100 scale. setData
 * stores the arrays and derives axisCount and angleStep; onDraw draws nothing while fewer than
 * three axes are set. Each frame, computeGeometry sizes the radius and resets the label bounds,
 * and drawRings widens those bounds from the ring vertices. drawLabels then uses the bounds to
 * tell which side of the chart a tip is on, so this order must stay.
 */
package com.vallenix.android.uni.feature.weeklyreport.ui.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;

import java.text.DecimalFormat;

import unnamed.DeviceInfo;

public class RadarChartView extends View {

    private String[] labels; // 每个角的标签
    private double[] values; // 主数据，数组个数等于角的个数
    private double[] compareValues; // 比较数据，数组个数等于角的个数
    private int axisCount;// 有多少个角，就有多少条坐标轴
    private float angleStep; // 每条坐标轴之间间隔的角度
    private float centerX; // 中心X坐标
    private float centerY;// 中心Y坐标
    private float radius; // 雷达图的最大半径，对应最大值
    private Paint axisPaint; // 坐标轴画笔
    private Paint labelPaint; // 标签画笔
    private Paint dataPaint; // 数据区域画笔
    private Paint pointPaint; // 数据点画笔
    private RadialGradient gradient;   // 颜色渐变
    /**
     * Values are read as percents; drawDataPolygon divides by this and clamps the result to 0..1.
     */
    private final double maxPercent = 100;  // 范围最大值
    private int ringCount = 6; // 有多少层背景网格
    /**
     * Subtracted from every axis angle so axis 0 points straight up: angle 0 - π/2 gives cos 0 and
     * sin -1, which is up on screen.
     */
    private float startAngle = (float) (Math.PI / 2); // 雷达图绘制起始角度，从顶部开始
    private int axisColor = Color.parseColor("#333C7CFC"); // 坐标轴颜色
    private float axisStrokeWidth = dpToPx(0.2f); // 坐标轴线宽
    private int labelColor = Color.parseColor("#993C464F"); // 标签颜色
    private int valueColor = Color.parseColor("#3C464F"); // 数据颜色
    private int labelTextSize = spToPx(12);// 标签大小
    private int dataAlpha = 204;//皮肤区域透明度 0~255
    private int compareAlpha = 76;//皮肤区域透明度 0~255
    private int dataColor = Color.parseColor("#0099FF");// 数据点颜色
    private int compareColor = Color.parseColor("#62B600");// 数据点颜色
    private float horizontalPadding = dpToPx(60f);//雷达区域左右边距
    private float verticalPadding = dpToPx(40f); //雷达区域上下边距
    private boolean centerInView = true;//雷达是否居中显示
    /**
     * Only when true does drawDataPolygon mark each vertex with a 1dp dot in pointPaint's color.
     */
    private boolean showPoints = false;//圆点的显示

    private int[] gradientColors = new int[] {
            Color.parseColor("#1776FF"),
            Color.parseColor("#53A0FD"),
            Color.parseColor("#51ECD0")}; // 渐变色颜色数组

    /**
     * These bounds cover all ring vertices, pulled inward by 0.5px, and drawLabels compares each
     * axis tip against them. computeGeometry resets them every frame.
     */
    private float minX; // 标签框左边界
    private float maxX; // 标签框右边界
    private float minY;// 标签框上边界
    private float maxY;// 标签框底边界

    public RadarChartView(Context context) {
        super(context);
        initPaints();
    }

    public RadarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RadarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public void setData(String[] labels, double[] values, double[] compareValues) {
        this.labels = labels;
        this.values = values;
        this.compareValues = compareValues;
        // labels must be non-null, and its length sets the axis count. values needs at least that
        // many entries because drawLabels reads values[i] for every axis. compareValues may be
        // null or empty and is then skipped.
        axisCount = labels.length;
        // Even spacing; 5 labels give 2π/5, which is 72 degrees between axes.
        angleStep = (float) (Math.PI * 2 / axisCount);
        requestLayout();
        invalidate();
    }

    // 初始化画笔
    private void initPaints() {

        // 初始化坐标轴的画笔
        axisPaint = new Paint();
        axisPaint.setAntiAlias(true); // 抗锯齿
        axisPaint.setColor(axisColor); // 坐标轴颜色
        axisPaint.setStrokeWidth(axisStrokeWidth); // 画笔的粗细
        axisPaint.setAlpha(255);
        axisPaint.setStyle(Paint.Style.STROKE); // 画笔样式为线型，Fill-填充；stroke-线性；FILL_AND_STROKE-两者都有

        // 初始化标签的画笔
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        axisPaint.setAlpha(255);
        labelPaint.setStyle(Paint.Style.FILL);

        // 初始化数据的画笔
        dataPaint = new Paint();
        dataPaint.setAntiAlias(true);
        dataPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        axisPaint.setAlpha(255);
        pointPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 坐标轴少于3条时，不绘制
        if (axisCount < 3) {
            return;
        }
        computeGeometry(canvas);
        drawRings(canvas); // 绘制蜘蛛网
        drawAxes(canvas); // 绘制轴线
        drawLabels(canvas);// 绘制文字
        // The paint's alpha is changed between the two polygons so the main data is mostly opaque
        // (204 of 255) and the comparison faint (76). The alpha also scales the gradient shader's
        // colors.
        dataPaint.setAlpha(dataAlpha);
        pointPaint.setColor(dataColor);
        drawDataPolygon(canvas, values); // 绘制数据
        dataPaint.setAlpha(compareAlpha);
        pointPaint.setColor(compareColor);
        drawDataPolygon(canvas, compareValues); // 绘制数据
    }

    // 计算雷达图的中点和半径
    private void computeGeometry(Canvas canvas) {
        // 取画布宽高减去边距后较小值的一半作为半径
        radius = Math.min(canvas.getWidth() - horizontalPadding * 2, canvas.getHeight() - verticalPadding * 2) / 2;
        // The radius is half the smaller padded dimension; a 1000x800px canvas with 180px and
        // 120px paddings gives min(640, 560) / 2 = 280px.
        centerX = canvas.getWidth() / 2;
        if (centerInView) {
            centerY = canvas.getHeight() / 2;
        } else {
            // 不居中时，顶部对齐上边距
            centerY = verticalPadding + radius;
        }
        // 初始化边界值
        minX = centerX;
        maxX = centerX;
        minY = centerY;
        maxY = centerY;
    }

    // 绘制背后多边形
    private void drawRings(Canvas canvas) {
        Path path = new Path(); // 路径对象
        // Rings 1 to ringCount - 1 sit at equal steps, the last at the full radius; with 6, the
        // five rings lie at 1/5 to 5/5 of the radius.
        float r = radius / (ringCount - 1); // 蜘蛛丝之间的间距
        float x;
        float y;
        float curR;
        for (int i = 1; i < ringCount; i++) {
            // 移动到起始点，在y轴
            path.moveTo(centerX, centerY - r * i);
            curR = r * i;

            for (int j = 0; j < axisCount; j++) {
                float angle = angleStep * j - startAngle;
                x = (float) (centerX + curR * Math.cos(angle));
                y = (float) (centerY + curR * Math.sin(angle));
                // j = 0 lands on the top point the path was moved to, so every vertex is visited
                // before close().
                path.lineTo(x, y);

                // 记录网格顶点的上下左右边界
                minX = Math.min(minX, x + 0.5f);
                maxX = Math.max(maxX, x - 0.5f);
                minY = Math.min(minY, y + 0.5f);
                maxY = Math.max(maxY, y - 0.5f);
            }

            // 闭合路径
            path.close();
            canvas.drawPath(path, axisPaint); // 画蜘蛛丝
            // The reset makes each ring stroke as its own closed polygon.
            path.reset(); // 清空路径
        }
    }

    // 绘制轴线
    private void drawAxes(Canvas canvas) {
        Path path = new Path();
        for (int i = 0; i < axisCount; i++) {
            float angle = angleStep * i - startAngle;
            path.moveTo(centerX, centerY);
            //终点
            float x = (float) (centerX + Math.cos(angle) * radius);
            float y = (float) (centerY + Math.sin(angle) * radius);
            path.lineTo(x, y);
            canvas.drawPath(path, axisPaint); // 画轴线
        }
    }

    // 绘制文字
    private void drawLabels(Canvas canvas) {
        labelPaint.setColor(labelColor); // 画笔颜色
        labelPaint.setTextSize(labelTextSize); // 画笔字号

        for (int i = 0; i < axisCount; i++) {
            float angle = angleStep * i - startAngle;
            float x = (float) (centerX + Math.cos(angle) * radius);
            float y = (float) (centerY + Math.sin(angle) * radius);
            float w = labelPaint.measureText(labels[i]);
            // Width of the value text, such as "85.5%", used to centre it the same way as the
            // label.
            float valueW = labelPaint.measureText(formatValue(values[i]) + "%");
            float h = Math.abs(labelPaint.ascent()) - labelPaint.descent();

            // 文本坐标
            float txtX = x;
            float valueX = x;
            float txtY = y;
            float valueY = y;

            // 文本边距
            float topMargin = dpToPx(7);
            float rightMargin = dpToPx(7);
            float bottomMargin = dpToPx(7);
            float leftMargin = dpToPx(7);

            // 根据顶点所在位置确定文字坐标
            if (y <= minY) {
                txtX = x - w / 2;
                txtY = y - topMargin;
                valueX = x - valueW / 2;
                valueY = txtY - h - bottomMargin;
            } else if (y >= maxY) {
                txtX = x - w / 2;
                valueX = x - valueW / 2;
                valueY = y + h + bottomMargin;
                txtY = valueY + h + bottomMargin;
            } else if (x <= minX) {
                txtX = x - (w + rightMargin);
                txtY = y + h;
                valueX = x - (w + valueW) / 2 - leftMargin;
                valueY = txtY - h - bottomMargin;

            } else if (x >= maxX) {
                txtX = x + leftMargin;
                txtY = y + h;
                valueX = x + (w - valueW) / 2 + rightMargin;
                valueY = txtY - h - bottomMargin;
            }

            // Fake bold is switched off again before the label, so only the value text is bold.
            labelPaint.setFakeBoldText(true);
            labelPaint.setColor(valueColor);
            canvas.drawText(formatValue(values[i]) + "%", valueX, valueY, labelPaint);

            labelPaint.setFakeBoldText(false);
            labelPaint.setColor(labelColor);
            canvas.drawText(labels[i], txtX, txtY, labelPaint);
        }
    }

    // 绘制数据区域
    private void drawDataPolygon(Canvas canvas, double[] values) {
        // Lets compareValues be null or empty, in which case only the main polygon is drawn.
        if (values == null || values.length == 0) {
            return;
        }

        Path path = new Path();
        double percent;
        for (int i = 0; i < axisCount; i++) {
            float angle = angleStep * i - startAngle;
            // Values from 0 to 100 map linearly to 0..1 of the radius, so 45 gives 0.45. Values
            // below 0 go to the centre and values above 100 to the rim.
            percent = values[i] >= 0 && values[i] <= 100 ? values[i] / maxPercent : values[i] < 0 ? 0 : 1;
            float x = (float) (centerX + Math.cos(angle) * (radius * percent));
            float y = (float) (percent * radius * Math.sin(angle) + centerY);
            // The first vertex starts the path, and filling closes the shape back to it.
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            // 是否绘制顶点圆点
            if (showPoints)
                canvas.drawCircle(x, y, dpToPx(1), pointPaint);
        }

        //颜色渐变
        gradient = new RadialGradient(centerX, centerY, radius, gradientColors, null, Shader.TileMode.CLAMP);//渐变色

        // The radial gradient spreads its three colors evenly from the centre to the radius, so
        // the fill color depends on distance from the centre.
        dataPaint.setShader(gradient);
        canvas.drawPath(path, dataPaint);
    }

    // dp转px
    private int dpToPx(float dpValue) {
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
        // The "#.#" pattern gives at most one decimal and no trailing zero, so 85.25 prints as
        // "85.2" or "85.3" by rounding, and 85.0 prints as "85".
        DecimalFormat df = new DecimalFormat("#.#");
        return df.format(value);
    }
}
