package com.vallenix.android.essay.feature.smartcheck.ui;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.View;

import com.vallenix.android.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import unnamed.R;

/** The score charts of the smart check history and the mock exam home, measured into the width their parent gives. */
public class SeriesLinearViewTest extends AppTest {

    @Test
    public void takesTheGivenWidth() {
        SeriesLinearView chart = new SeriesLinearView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        SeriesLinearView.DataPoint point = new SeriesLinearView.DataPoint();
        point.label = "1";
        point.value = 60;
        chart.setData(new int[]{50, 100}, Collections.singletonList(point), Collections.singletonList(point));
        chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(600, chart.getMeasuredWidthAndState());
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
        assertEquals(600, chart.getChildAt(0).getMeasuredWidthAndState());
    }
}
