/*
 * Drives the key point items screen through the app's router and checks what its list shows and
 * where a tap leads, for key points 301 and 302 under course 1. open routes a URL, takes the
 * intent the router started and builds the activity from it. listOf then waits for the list's
 * adapter to hold enough rows and lays the list out by hand, so child rows exist to read and
 * click. The tests rely on that order: reading children before the layout would find none.
 */
package com.vallenix.android.jiakao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.jiakao.keypointdetail.JiakaoKeyPointDetailActivity;
import com.vallenix.android.jiakao.keypointitems.KeyPointItemsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.R;
import unnamed.Router;

/** The items of a key point (route /jiakao/{tiCourseId}/keypoints/{keypointId}/items), as the stand-in server pages them. */
public class KeyPointItemsTest extends AppTest {
    /**
     * Router.open only starts an intent; building the activity from the next started intent is
     * what creates the screen, and visible() attaches it so its views can be measured.
     */
    private static KeyPointItemsActivity open(String url) {
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().open(app, url);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(KeyPointItemsActivity.class, intent).setup().visible().get();
    }

    private static RecyclerView listOf(KeyPointItemsActivity a, int rows) throws Exception {
        RecyclerView list = a.findViewById(R.id.list_view);
        // The count is a lower bound, so rows added later do not stall the wait; the first test
        // asks for 4, three items plus the footer.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= rows);
        // Robolectric does not lay views out on its own, so this measure and 1080×1920 layout make
        // the RecyclerView bind and attach its rows; before it, getChildAt returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void normalItemsShowDurationOrReads() throws Exception {
        RecyclerView list = listOf(open("/jiakao/1/keypoints/301/items"), 4);

        assertEquals(4, list.getAdapter().getItemCount()); // three items and the footer
        assertEquals("Warning signs", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // The first row's info shows a duration written with minute and second marks (2′5″), while
        // the second row's shows a plain number (12).
        assertEquals("2′5″", ((TextView) list.getChildAt(0).findViewById(R.id.info)).getText().toString());
        assertEquals("12", ((TextView) list.getChildAt(1).findViewById(R.id.info)).getText().toString());
        // the cover, the stand-in's picture fetched through the app's client
        ImageView cover = list.getChildAt(0).findViewById(R.id.image);
        // The cover loads asynchronously, so the check waits until the drawable is a
        // BitmapDrawable instead of asserting at once.
        awaitTrue(() -> cover.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void normalItemOpensItsDetailWithVideoAndBody() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        listOf(open("/jiakao/1/keypoints/301/items"), 4).getChildAt(0).performClick();
        JiakaoKeyPointDetailActivity detail = Robolectric.buildActivity(JiakaoKeyPointDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().visible().get();
        WebView body = detail.findViewById(R.id.webview);
        // The body reaches the WebView through loadDataWithBaseURL after its content arrives, so
        // the shadow's record of that call is awaited before its data is read.
        await(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(body).getLastLoadDataWithBaseURL().data;
        // The HTML is also the assertion message, so a failure prints it; the body must keep its
        // bold markup and carry a full-width attribute.
        assertTrue(html, html.contains("<b>yellow triangles</b>") && html.contains("width=\"100%\""));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.video).getVisibility());
    }

    @Test
    public void lightItemShowsItsDescriptionWhenTapped() throws Exception {
        KeyPointItemsActivity activity = open("/jiakao/1/keypoints/302/items");
        RecyclerView list = listOf(activity, 3);

        // Tapping this row opens no new screen; its title and text fill desc_title and
        // desc_content on the same activity.
        list.getChildAt(1).performClick();

        assertEquals("Overtaking", ((TextView) activity.findViewById(R.id.desc_title)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.desc_content)).getText().toString().startsWith("Flash"));
    }
}
