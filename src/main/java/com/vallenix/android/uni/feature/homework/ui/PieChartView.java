/*
 * Draws a pie chart through an XCL-Charts PieChart renderer held by this ChartView. The overridden
 * a() reads two padding dimensions, and every size change passes the new width and height to the
 * renderer. showChart applies label, padding and angle settings, hands over the slices and calls
 * invalidate. The renderer call inside a(Canvas) is wrapped, so any exception is printed rather
 * than rethrown.
 */
package com.vallenix.android.uni.feature.homework.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.live.puzzle.R;

import java.util.ArrayList;

import org.xclcharts.chart.PieChart;
import org.xclcharts.chart.PieData;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.view.ChartView;

public class PieChartView extends ChartView{

    private PieChart pieRenderer = new PieChart();
    private int paddingLarge;
    private int textPadding;


    public PieChartView(Context context) {
        super(context);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void a() {
        super.a();
        // Dimensions are truncated to whole pixels. paddingLarge stays 0 if showChart runs before
        // this method.
        paddingLarge = (int) getResources().getDimension(R.dimen.padding_large);
        textPadding = (int) getResources().getDimension(R.dimen.text_padding_small);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        pieRenderer.a(w, h);
    }

    public void showChart(ArrayList<PieData> slices, double maxAngle) {
        pieRenderer.a(XEnum.SliceLabelStyle.INSIDE);
        // White text in the small text size is set on the Paint the renderer returns.
        Paint p = pieRenderer.i();
        p.setColor(Color.WHITE);
        p.setTextSize(getResources().getDimension(R.dimen.text_small));
        pieRenderer.b(paddingLarge, paddingLarge, paddingLarge, paddingLarge);
        pieRenderer.c(1.1f);
        pieRenderer.b(20f);
        // maxAngle comes from ScoreChartView as 360 minus (360 times the share of slices before
        // the selected one, plus 90). For example, it is 270 when the first slice is selected.
        pieRenderer.e((float) maxAngle);
        pieRenderer.a(360f);
        pieRenderer.a(slices);

        invalidate();
    }

    @Override
    public void a(Canvas canvas) {
        try {
            pieRenderer.d(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
