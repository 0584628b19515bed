/*
 * Tests two chart views, the smart check's SeriesLinearView and the mock exam's one from the uni
 * chart package, each built on the app theme. The width tests measure with an exact 600 px width
 * and an unspecified height and expect exactly 600 back. The focus tests set three points, then
 * one point with a requested focus index of 3, draw child 1 and expect the focus at 0, the only
 * valid index. The empty-points test draws through a Canvas subclass that records circle centres
 * and rounded rectangles instead of painting.
 */
package com.vallenix.android.essay.feature.smartcheck.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.vallenix.android.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.R;

/** The score charts of the smart check history and the mock exam home: measured into the width their parent gives, and drawn. */
public class SeriesLinearViewTest extends AppTest {

    @Test
    public void takesTheGivenWidth() {
        // The theme wrapper gives the view the app's styled attributes when it is built.
        SeriesLinearView chart = new SeriesLinearView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        SeriesLinearView.DataPoint point = new SeriesLinearView.DataPoint();
        point.label = "1";
        point.value = 60;
        // The same one-point list is passed for both series.
        chart.setData(new int[]{50, 100}, Collections.singletonList(point), Collections.singletonList(point));
        chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // getMeasuredWidthAndState also carries the MEASURED_STATE_TOO_SMALL bit, so exactly 600
        // shows the width was taken with no state flag set.
        assertEquals(600, chart.getMeasuredWidthAndState());
    }

    @Test
    public void emptyPointsInARowKeepTheLastScore() {
        SeriesLinearView chart = new SeriesLinearView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        List<SeriesLinearView.DataPoint> points = new ArrayList<>();
        // One real score of 60 followed by two EMPTY_VALUE points, so the last two have no score
        // of their own.
        for (float value : new float[]{60, SeriesLinearView.DataPoint.EMPTY_VALUE, SeriesLinearView.DataPoint.EMPTY_VALUE}) {
            SeriesLinearView.DataPoint point = new SeriesLinearView.DataPoint();
            // label and text both take the float's string, for example "60.0".
            point.label = point.text = "" + value;
            point.value = value;
            points.add(point);
        }
        chart.setData(new int[]{50, 100}, points, points);
        List<Float> pointYs = new ArrayList<>();
        List<RectF> popups = new ArrayList<>();
        // Only the two overridden calls are recorded; every other drawing call goes to the plain
        // Canvas.
        chart.getChildAt(1).draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                // Circles of radius 2 or less are left out so only one circle height per kind is
                // collected.
                if (radius > 2) { // the points' rings and discs, not the dots or the rings' holes
                    pointYs.add(cy);
                }
            }

            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                popups.add(new RectF(rect));
            }
        });
        // Both series at the height of 60, the last one focused, with its two popups above and below it.
        float y = pointYs.get(0);
        // Six recorded centres at one height; any empty point drawn at another height would break
        // the equality, with y taken from the first real point.
        assertEquals(Arrays.asList(y, y, y, y, y, y), pointYs);
        // Zero tolerance: the midpoint of the first popup's bottom and the second's top must equal
        // the point's y exactly, so the popups sit symmetrically about it.
        assertEquals(y, (popups.get(0).bottom + popups.get(1).top) / 2, 0);
    }

    @Test
    public void shorterDataWithAnOutOfRangeIndexFocusesItsLastPoint() {
        SeriesLinearView chart = new SeriesLinearView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        List<SeriesLinearView.DataPoint> points = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            SeriesLinearView.DataPoint point = new SeriesLinearView.DataPoint();
            point.label = point.text = "" + i;
            point.value = 60;
            points.add(point);
        }
        chart.setData(new int[]{50, 100}, points, points);   // the last of three focused
        // The trailing 3 asks for focus past the single point; getFocusIndex returning 0 shows it
        // is brought to the last index.
        chart.setData(new int[]{50, 100}, points.subList(0, 1), points.subList(0, 1), 3);
        // Drawing after the shorter data must not fail on the index left from the three-point
        // data; an exception fails the test.
        chart.getChildAt(1).draw(new Canvas());
        assertEquals(0, chart.getFocusIndex());
    }

    @Test
    public void mockExamChartTakesTheGivenWidth() {
        com.vallenix.android.uni.ui.chart.SeriesLinearView chart = new com.vallenix.android.uni.ui.chart.SeriesLinearView(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        com.vallenix.android.uni.ui.chart.SeriesLinearView.ChartPoint point =
                new com.vallenix.android.uni.ui.chart.SeriesLinearView.ChartPoint(60, "1", "60");
        chart.setData(new int[]{50, 100}, Collections.singletonList(point), Collections.singletonList(point));
        chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Here the exact width is checked on child 0, not on the chart itself.
        assertEquals(600, chart.getChildAt(0).getMeasuredWidthAndState());
    }

    @Test
    public void mockExamChartWithShorterDataAndAnOutOfRangeIndexFocusesItsLastPoint() {
        com.vallenix.android.uni.ui.chart.SeriesLinearView chart = new com.vallenix.android.uni.ui.chart.SeriesLinearView(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        List<com.vallenix.android.uni.ui.chart.SeriesLinearView.ChartPoint> points = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            points.add(new com.vallenix.android.uni.ui.chart.SeriesLinearView.ChartPoint(60, "" + i, "60"));
        }
        chart.setData(new int[]{50, 100}, points, points);   // the last of three focused
        // Same sequence as the smart check chart: three points focus the last, then one point with
        // index 3 must end focused at 0.
        chart.setData(new int[]{50, 100}, points.subList(0, 1), points.subList(0, 1), 3);
        chart.getChildAt(1).draw(new Canvas());
        assertEquals(0, chart.getFocusIndex());
    }
}
