/*
 * Checks that PieChartView, laid out at 400 by 400 inside an activity, turns a list of PieData
 * values into one drawn arc and one label per value. A Canvas subclass overrides drawArc and
 * drawText to record each call's start angle, sweep, paint colour and text instead of painting.
 * The assertions then read back what draw produced, in call order.
 */
package com.vallenix.android.uni.feature.homework.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.widget.FrameLayout;

import com.vallenix.android.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import org.xclcharts.chart.PieData;

/** The pie chart (XCL-Charts stand-in) draws one slice per value, sized by its share, in a laid-out screen. */
public class PieChartViewTest extends AppTest {

    @Test
    public void drawsItsValuesAsSlices() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        PieChartView chart = new PieChartView(activity);
        root.addView(chart, new FrameLayout.LayoutParams(400, 400));
        activity.setContentView(root);
        // Runs the main looper's pending work, including the layout pass, so the chart has its 400
        // pixel width before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(400, chart.getWidth());

        ArrayList<PieData> slices = new ArrayList<>();
        slices.add(new PieData("3人", 75, Color.RED, false));
        slices.add(new PieData("1人", 25, Color.BLUE, true));
        // The second argument is the starting angle: the first recorded arc begins at 270.
        chart.showChart(slices, 270);

        final List<float[]> arcs = new ArrayList<>();
        final List<Integer> colors = new ArrayList<>();
        final List<String> labels = new ArrayList<>();
        chart.draw(new Canvas() {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                arcs.add(new float[]{startAngle, sweepAngle});
                colors.add(paint.getColor());
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                labels.add(text);
            }
        });

        assertEquals(2, arcs.size());
        assertEquals(270f, arcs.get(0)[0], 0.01f);
        // The sweep is each value's share of the total times 360: 75 of 100 gives 270, and 25 of
        // 100 gives 90. The second slice starts where the first ends, 270 plus 270, giving 540
        // with no wrap to 180.
        assertEquals(270f, arcs.get(0)[1], 0.01f);
        assertEquals(540f, arcs.get(1)[0], 0.01f);
        assertEquals(90f, arcs.get(1)[1], 0.01f);
        assertEquals(Color.RED, (int) colors.get(0));
        assertEquals(Color.BLUE, (int) colors.get(1));
        // One label per slice, in slice order, so the first label belongs to the 75 slice.
        assertEquals(2, labels.size());
        assertEquals("3人", labels.get(0));
    }
}
