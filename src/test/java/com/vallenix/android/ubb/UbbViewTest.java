package com.vallenix.android.ubb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.vallenix.android.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The selectable UBB view: markup with a paragraph, a bold run and an image is laid out and a range of it selected. */
public class UbbViewTest extends AppTest {

    @Test
    public void laysOutMarkupAndSelectsText() {
        UbbView view = new UbbView(RuntimeEnvironment.getApplication());
        view.setTextSize(30);
        view.setUbb("[p]Hello [b]bold[/b] world[img=40x20]pic.png[/img][/p]");
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 600, view.getMeasuredHeight());
        assertTrue(view.getMeasuredHeight() > 0);

        view.setSelectable(true);
        view.setSelectIndex(0, 100);
        String text = view.getSelectText();
        // the paragraph starts indented
        assertEquals("Hello bold world", text.trim());
        int start = text.indexOf("bold");
        view.setSelectIndex(start, start + 4);
        assertEquals("bold", view.getSelectText());
    }
}
