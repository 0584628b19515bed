package com.opensource.svgaplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import unnamed.SvgaCallback;

/** In a laid-out screen the animation view plays through and tells its callback it stopped and finished. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SVGAImageViewTest {

    @Test
    public void playsThroughInALaidOutScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        SVGAImageView view = new SVGAImageView(activity);
        root.addView(view, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, view.getWidth());

        final List<String> calls = new ArrayList<>();
        view.setCallback(new SvgaCallback() {
            @Override
            public void onPause() {
                calls.add("pause");
            }

            @Override
            public void onFinished() {
                calls.add("finished");
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int frame, double percentage) {
            }
        });
        view.a();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Arrays.asList("pause", "finished"), calls);
    }
}
