/*
 * Checks the points page's web view and how its WebViewClient routes links, without a real page
 * load. The route opens MyPointsActivity, whose last loaded URL must be the score page. The test
 * then calls shouldOverrideUrlLoading directly with two URLs and reads the intent each one starts.
 */
package com.vallenix.android.uni.feature.points.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.vallenix.android.module.pay.activity.PointsBuyActivity;
import com.vallenix.android.uni.activity.addon.WebBrowseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import unnamed.R;
import unnamed.Router;

/** My points (route /my/points): the points page of the course set, its product links open the points purchase, other web links the browser. */
@RunWith(RobolectricTestRunner.class)
public class MyPointsTest {

    @Test
    public void pointsPageAndItsLinks() {
        Application app = RuntimeEnvironment.getApplication();
        // Opened with the application context, so the started intent is read from the
        // application's queue and not from an activity's.
        Router.getInstance().open(app, "/my/points");
        MyPointsActivity points = Robolectric.buildActivity(MyPointsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        WebView webView = points.findViewById(R.id.webview);
        ShadowWebView page = shadowOf(webView);
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().contains("/score-my/index.html?app="));

        // true means the web view does not load the link itself; the last path segment, 12,
        // becomes the productId extra.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView, "/xingce/points/pay/12"));
        Intent buy = shadowOf(points).getNextStartedActivity();
        assertEquals(PointsBuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("12", buy.getStringExtra("productId"));

        // A full external URL is also intercepted, and it is passed on unchanged as the url extra.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView, "https://shop.app.example/goods/3"));
        Intent browser = shadowOf(points).getNextStartedActivity();
        assertEquals(WebBrowseActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://shop.app.example/goods/3", browser.getStringExtra("url"));
    }
}
