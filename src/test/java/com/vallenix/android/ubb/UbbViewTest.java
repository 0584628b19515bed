package com.vallenix.android.ubb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.R;
import unnamed.UbbTestRuntime;

/** The selectable UBB view: markup with a paragraph, a bold run and an image is laid out and a range of it selected. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UbbViewTest {

    @Test
    public void laysOutMarkupAndSelectsText() {
        RuntimeEnvironment.getApplication().setTheme(R.style.AppTheme);
        UbbTestRuntime.install(RuntimeEnvironment.getApplication());
        UbbView view = new UbbView(RuntimeEnvironment.getApplication());
        view.setTextSize(30);
        view.setUbb("[p]Hello [b]bold[/b] world[img=40x20]pic.png[/img][/p]");
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 600, view.getMeasuredHeight());
        assertTrue(view.getMeasuredHeight() > 0);

        view.setSelectable(true);
        // paragraphs start indented by two spaces
        view.setSelectIndex(8, 12);
        view.setSelectIndex(0, 40); System.out.println("FULL[" + view.getSelectText() + "]");
        assertEquals("bold", view.getSelectText());
    }
}
