/*
 * Tests the host activities that stand between the share sheet and a target: Weibo's host,
 * WeChat's entry activity and the in-app circle host. The browser helper optionally installs a
 * target package, grants storage permission and opens a blank page in the browser screen.
 * pageSharesTo then passes PAGE to the page's JS share bridge and taps one entry of the sheet.
 * Each test builds the host from the intent the app started, feeds it the target's answer, and
 * checks the toast and that the host finishes. The last test skips the sheet and starts the circle
 * host directly for a user who has joined the circle.
 */
package com.vallenix.android.module.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.a.b;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.module.share.callbackhost.VallenixShareActivity;
import com.vallenix.android.module.share.callbackhost.WXEntryActivity;
import com.vallenix.android.module.share.callbackhost.WeiboShareActivity;
import com.vallenix.android.moment.create.CreatePostActivity;
import com.vallenix.android.uni.activity.addon.WebBrowseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.CommunityViewModel;
import unnamed.JsShareBridge;
import unnamed.R;
import unnamed.Router;

/** The share sheet's targets that go through a host screen: the host hands the share on and reports the answer. */
public class ShareHostsTest extends AppTest {

    /**
     * The JSON a page passes to the bridge: a title and the link to share. The WeChat test reads
     * the link back from the outgoing request.
     */
    private static final String PAGE = "{\"title\":\"Mock exam\",\"jumpUrl\":\"http://m.app.example/jams/7\"}";

    /**
     * Passing null for installed adds no package. metaData goes on the package's ApplicationInfo,
     * which is where the WeChat test puts its SDK version key.
     */
    private static WebBrowseActivity browser(String installed, Bundle metaData) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (installed != null) {
            PackageInfo target = new PackageInfo();
            target.packageName = installed;
            target.applicationInfo = new ApplicationInfo();
            target.applicationInfo.packageName = installed;
            target.applicationInfo.metaData = metaData;
            // Installing through the shadow package manager lets the app's package lookups find
            // the target.
            shadowOf(app.getPackageManager()).installPackage(target);
        }
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The URL is percent-encoded so that about:blank stays one query value.
        Router.getInstance().open(app, "/browser?url=about%3Ablank");
        return Robolectric.buildActivity(WebBrowseActivity.class, nextStarted()).setup().get();
    }

    /** A page's share sheet (WeChat 1, Weibo 4): taps the target. */
    private static void pageSharesTo(WebBrowseActivity browser, int target) {
        ((JsShareBridge) shadowOf((WebView) browser.findViewById(R.id.web_view)).getJavascriptInterface("Share")).share(PAGE);
        // Idling the main looper runs any work the bridge posted, so the sheet's fragment can be
        // found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        // target indexes the children of the sheet's container in order.
        ShareFragment sheet = (ShareFragment) browser.getSupportFragmentManager().findFragmentByTag("ShareFragment");
        ((ViewGroup) sheet.getDialog().findViewById(R.id.share_app_container)).getChildAt(target)
                .findViewById(R.id.share_app_icon).performClick();
    }

    @Test
    public void weiboHostReportsWeibosAnswer() throws Exception {
        // Taps entry 4 with the Weibo package installed.
        pageSharesTo(browser("com.sina.weibo", null), 4);
        Intent host = nextStarted();
        // The first activity started is the app's Weibo host, not Weibo itself.
        assertEquals(WeiboShareActivity.class.getName(), host.getComponent().getClassName());
        ActivityController<WeiboShareActivity> weibo = Robolectric.buildActivity(WeiboShareActivity.class, host).setup();
        // No toast yet: the host reports nothing until an answer comes back.
        assertNull(ShadowToast.getLatestToast());
        // the Weibo SDK stand-in has no Weibo to take the message: its answer comes back as a failure
        weibo.newIntent(nextStarted());
        // The host shows the failure text.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        // After reporting, the host finishes.
        assertTrue(weibo.get().isFinishing());
    }

    @Test
    public void weChatAnswerReachesSheetThroughEntryHost() throws Exception {
        Bundle meta = new Bundle();
        // The same value is sent below as the answer's SDK version.
        meta.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x27000000);
        pageSharesTo(browser("com.tencent.mm", meta), 1);
        Intent toWeChat = nextStarted();
        // The sheet starts an activity in the WeChat package directly.
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // The request is rebuilt from the intent's extras so the shared link can be checked.
        WXWebpageObject page = (WXWebpageObject) new SendMessageToWX.Req(toWeChat.getExtras()).message.mediaObject;
        assertEquals("http://m.app.example/jams/7", page.webpageUrl);

        // WeChat answers "sent" through the app's entry host
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // resp keeps its default fields, so its errCode is 0, the SDK's ERR_OK.
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        // The checksum is computed over the same content, version and package that the intent
        // carries, so all three must match.
        String content = "weixin://sendresp", pkg = "com.tencent.mm";
        Intent back = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_wxapi_command_type", 2)
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 0x27000000)
                .putExtra("_mmessage_appPackage", pkg).putExtra("_mmessage_checksum", b.a(content, 0x27000000, pkg));
        assertNull(ShadowToast.getLatestToast());
        // Building the entry activity with this intent is what delivers the answer and raises the
        // toast.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, back).setup().get();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The entry host finishes after reporting.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void circleHostPostsAndReportsResult() throws Exception {
        // No target package is installed here.
        WebBrowseActivity browser = browser(null, null);
        ShareInfo info = new ShareInfo();
        info.setTitle("My PK");
        info.setNativeUrl("/pk/result/3");
        Bundle args = new Bundle();
        // The ShareInfo is stored under its class name, the same key the hosts read.
        args.putSerializable(ShareInfo.class.getName(), info);
        // as the PK result screen shows its sheet: 5 (circle) comes first
        VallenixShareFragment sheet = (VallenixShareFragment) browser.getContextDelegate().showFragment(VallenixShareFragment.class, args);
        // Idling lets the dialog be created before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) sheet.getDialog().findViewById(R.id.share_app_container)).getChildAt(0)
                .findViewById(R.id.share_app_icon).performClick();

        // The host starts first and then opens the editor, so the two reads must come in this
        // order.
        VallenixShareActivity host = next(VallenixShareActivity.class);
        Intent post = nextStarted();
        assertEquals(CreatePostActivity.class.getName(), post.getComponent().getClassName());
        // The share's title becomes the editor's text extra.
        assertEquals("My PK", post.getStringExtra("text"));
        assertNull(ShadowToast.getLatestToast());
        // Handing RESULT_OK back to the host is what triggers the success toast and the finish.
        shadowOf(host).receiveResult(post, Activity.RESULT_OK, null);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(host.isFinishing());
    }

    @Test
    public void circleMemberGetsTheSharedTextAndCantPostItEmpty() throws Exception {
        SignIn.register("13900000411");
        // the user joins the circle, as the circle's join button does
        CommunityViewModel circle = new CommunityViewModel();
        circle.loadCommunityInfo();
        // Each circle step is awaited through its LiveData value before the next one starts.
        await(() -> circle.getCommunityInfo().getValue() != null);
        circle.joinCommunity();
        await(() -> circle.getJoinResult().getValue() != null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShareInfo info = new ShareInfo();
        info.setTitle("My PK");   // a share without a link
        // Starting the host directly with a ShareInfo extra skips the sheet.
        Robolectric.buildActivity(VallenixShareActivity.class, new Intent(app, VallenixShareActivity.class)
                .putExtra(ShareInfo.class.getName(), info)).setup();

        CreatePostActivity editor = next(CreatePostActivity.class);
        TextView content = editor.findViewById(R.id.content);
        awaitTrue(() -> "My PK".equals(content.getText().toString()));
        // The send is tried only after the editor's labels show.
        await(() -> ((ViewGroup) editor.findViewById(R.id.labels)).getChildCount() > 0);
        // Clearing the prefilled text exercises the empty-post check.
        content.setText("");
        editor.findViewById(R.id.title_bar_right_text).performClick();
        awaitTrue(() -> "帖子不能为空".equals(ShadowToast.getTextOfLatestToast()));
    }
}
