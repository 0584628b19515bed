/*
 * Drives the in-app browser screen opened through the Router's /browser route and checks four
 * things: views injected into the base screen, the loading dialog, the title bar's back and close,
 * and the answer an image chooser gives. Each test builds a fresh screen with open(). open() takes
 * the intent the Router started and builds the activity from it through Robolectric.
 */
package com.vallenix.android.uni.activity.addon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.vallenix.android.AppTest;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.R;
import unnamed.Router;

/**
 * The base screen (FbActivity, BaseActivity) as the in-app browser uses it: views injected by @ViewId,
 * the loading dialog shown while a page loads, the title bar's back and close; a page's image chooser dismissed without a
 * file answers the page with none.
 */
public class WebBrowseScreenTest extends AppTest {

    /**
     * Router.open starts the screen on the application, and Robolectric only records that intent.
     * It is taken back with getNextStartedActivity so that the built screen gets the route's title
     * and url; the first test sees "Help" in the title bar.
     */
    private static WebBrowseActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        // The url is encoded so that its colon and slashes stay inside the url query value. The
        // port is read from the app.server.port system property.
        Router.getInstance().open(app, "/browser?title=Help&url=" + Uri.encode("http://127.0.0.1:" + System.getProperty("app.server.port") + "/help.html"));
        ActivityController<WebBrowseActivity> controller = Robolectric.buildActivity(WebBrowseActivity.class,
                shadowOf(app).getNextStartedActivity());
        return controller.setup().get();
    }

    @Test
    public void injectedViewsAndTheLoadingDialogWhileAPageLoads() {
        WebBrowseActivity activity = open();
        assertNotNull(activity.webView);
        assertEquals("Help", ((TextView) activity.titleBar.findViewById(R.id.title_bar_title)).getText().toString());

        // No page really loads, so the WebViewClient callbacks are called by hand. idle() runs the
        // fragment transaction that shows the dialog before it is looked up by its tag.
        shadowOf(activity.webView).getWebViewClient().onPageStarted(activity.webView, activity.url, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("LoadingDataDialog"));

        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, activity.url);
        // idleFor moves the clock 100 ms ahead, so messages posted with a short delay after
        // onPageFinished also run, not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("LoadingDataDialog"));
    }

    @Test
    public void aDismissedImageChooserAnswersThePageWithNoFile() {
        WebBrowseActivity activity = open();
        // The one-slot array lets the lambda store the answer. It starts non-null, so the null
        // assert proves that the callback ran with null.
        Uri[][] answer = {new Uri[0]};
        shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView, value -> answer[0] = value, null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // RESULT_CANCELED with no data is what dismissing the chooser without picking a file
        // returns.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertNull(answer[0]);
    }

    @Test
    public void titleBarBackAndCloseFinishTheScreen() {
        WebBrowseActivity activity = open();
        activity.titleBar.findViewById(R.id.title_bar_back_btn).performClick();
        assertTrue(activity.isFinishing());

        // The back click already finished the first screen, so a second one is opened to test
        // close on its own.
        activity = open();
        TextView close = activity.titleBar.findViewById(R.id.title_bar_right_text);
        assertEquals(activity.getString(R.string.close), close.getText().toString());
        // This is checked before the click, so the finishing is shown to come from close alone.
        assertFalse(activity.isFinishing());
        close.performClick();
        assertTrue(activity.isFinishing());
    }
}
