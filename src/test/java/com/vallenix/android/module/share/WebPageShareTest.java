/*
 * Shares a web page to QQ. The test installs a bare QQ package, opens a blank page in the browser
 * screen and calls the page's JS share bridge. It idles the main looper so the sheet shows, then
 * taps the QQ entry. It checks that the intent for the QQ host carries the page's title and link
 * as a ShareInfo, builds that host, and after idling the looper again expects the failure toast.
 */
package com.vallenix.android.module.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.share.callbackhost.TencentShareActivity;
import com.vallenix.android.uni.activity.addon.WebBrowseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.JsShareBridge;
import unnamed.R;
import unnamed.Router;

/** A web page asks to share (JS bridge "Share"): the share sheet opens, QQ hands the title and URL to the QQ SDK's host, and the SDK's answer comes back. */
public class WebPageShareTest extends AppTest {

    @Test
    public void pageSharesToQq() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Only a package name is set; QQ needs no ApplicationInfo or metadata here.
        shadowOf(app.getPackageManager()).installPackage(qq);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The URL is percent-encoded so that about:blank stays one query value.
        Router.getInstance().open(app, "/browser?url=about%3Ablank");
        WebBrowseActivity browser = Robolectric.buildActivity(WebBrowseActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        ((JsShareBridge) shadowOf((WebView) browser.findViewById(R.id.web_view)).getJavascriptInterface("Share"))
                .share("{\"title\":\"Mock exam\",\"jumpUrl\":\"http://m.app.example/jams/7\"}");
        // Runs the work the bridge posted, so the sheet's fragment exists when it is looked up by
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        ShareFragment sheet = (ShareFragment) browser.getSupportFragmentManager().findFragmentByTag("ShareFragment");
        ViewGroup targets = sheet.getDialog().findViewById(R.id.share_app_container);
        targets.getChildAt(2).findViewById(R.id.share_app_icon).performClick(); // 0, 1 WeChat, 2 QQ

        Intent host = nextStarted();
        assertEquals(TencentShareActivity.class.getName(), host.getComponent().getClassName());
        // The host receives the share as a Serializable keyed by the ShareInfo class name.
        ShareInfo info = (ShareInfo) host.getSerializableExtra(ShareInfo.class.getName());
        assertEquals("Mock exam", info.getTitle());
        assertEquals("http://m.app.example/jams/7", info.getJumpUrl());

        // the QQ SDK stand-in has no QQ to hand the share to and answers with an error
        Robolectric.buildActivity(TencentShareActivity.class, host).setup();
        // Posted work runs before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }
}
