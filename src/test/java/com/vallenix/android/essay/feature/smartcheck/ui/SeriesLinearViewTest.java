package com.vallenix.android.essay.feature.smartcheck.ui;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.View;

import com.vallenix.android.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import unnamed.R;

/** The score chart of the smart check history, measured into the width its parent gives. */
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
}
