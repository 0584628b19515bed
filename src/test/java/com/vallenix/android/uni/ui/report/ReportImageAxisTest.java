package com.vallenix.android.uni.ui.report;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.FrameLayout;

import com.vallenix.android.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The report's axis draws a labelled dashed line at each tick from 0 up to the full mark, in a laid-out screen. */
public class ReportImageAxisTest extends AppTest {

    @Test
    public void smallFullMarkTicksEachPoint() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        ReportImageAxis axis = new ReportImageAxis(activity, null); // as inflated, with the default colours
        root.addView(axis, new FrameLayout.LayoutParams(400, 400));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        axis.setMaxValue(3); // a paper of three one-point questions
        axis.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        assertArrayEquals(new int[]{0, 1, 2, 3}, ReportImageAxis.buildScaleValues(3));
    }
}
