/*
 * Draws a donut chart. Each PieData entry becomes a wedge whose angle is its share of the sum of
 * all values, laid clockwise from the top. A white circle is then drawn over the middle to leave a
 * ring ringWidth wide. setPieDataList stores the list and requests a redraw; onDraw reads the list
 * directly, so it must be set before the view first draws. drawPieSlices sets outerRadius, which
 * drawCenterHole then reads, so the two run in that order.
 */
package com.vallenix.android.uni.feature.weeklyreport.ui.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;

import java.util.List;

import unnamed.PieData;

public class PieChartView extends View{

    private Paint paint = new Paint();

    private List<PieData> pieDataList;

    // 起始角度，最上方为起始点
    private int startAngle = -90;

    // 饼图圆弧中间点坐标值
    private float centerX;
    private float centerY;

    // 饼图圆弧半径
    private float innerRadius;
    private float outerRadius;

    // 饼图圆环宽度
    private float ringWidth = ConvertUtils.dp2px(35f);

    public PieChartView(Context context) {
        super(context);
    }

    public PieChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        centerX = canvas.getWidth() / 2;
        centerY = canvas.getHeight() / 2;
        drawPieSlices(canvas);
        drawCenterHole(canvas);
    }

    // 绘制饼图
    private void drawPieSlices(Canvas canvas) {

        paint.setAntiAlias(true); // 抗锯齿
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        // 获取控件里最短边长度，从而确定圆弧大小
        int shortLength = Math.min(getWidth(), getHeight());
        // Half the shorter side (integer division), so the pie fits the view and touches its
        // narrower edges.
        outerRadius = shortLength / 2;

        // 圆弧包裹矩形
        RectF rect = new RectF();
        rect.left = centerX - outerRadius;
        rect.right = centerX + outerRadius;
        rect.top = centerY - outerRadius;
        rect.bottom = centerY + outerRadius;

        // 饼图数据总和
        float total = 0;
        for (PieData pieData : pieDataList) {
            total += pieData.getValue();
        }

        float currentStartAngle = startAngle;
        for (PieData pieData : pieDataList) {
            // Each sweep is the entry's share of 360 degrees; values 1, 1 and 2 give 90, 90 and
            // 180. Adding each sweep to the running start angle makes the wedges meet without
            // gaps.
            float sweepAngle = 360f * (float) pieData.getValue() / total;
            paint.setColor(pieData.getColor());
            // useCenter true joins each arc to the centre, filling a wedge rather than a thin arc.
            canvas.drawArc(rect, currentStartAngle, sweepAngle, true, paint);
            currentStartAngle += sweepAngle;
        }
    }

    // 绘制饼图中间镂空区域
    private void drawCenterHole(Canvas canvas) {

        paint.setColor(Color.parseColor("#FFFFFF")); // 白色

        // 圆弧包裹矩形
        RectF rect = new RectF();
        // For example, an outer radius of 300px with a 105px ring leaves a white circle of 195px.
        innerRadius = outerRadius - ringWidth;
        rect.left = centerX - innerRadius;
        rect.right = centerX + innerRadius;
        rect.top = centerY - innerRadius;
        rect.bottom = centerY - innerRadius;

        // 绘制中部镂空区域
        canvas.drawCircle(centerX, centerY, innerRadius, paint);
    }

    public void setPieDataList(List<PieData> pieDataList) {
        this.pieDataList = pieDataList;
        requestLayout();
        invalidate();
    }
}
