package com.vallenix.android.module.vip;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.module.vip.membercenter.MemberActivity;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;
import unnamed.MemberStateCache;
import unnamed.R;
import unnamed.Router;

/** Member center (route /{course}/member/center): it opens the course's member page; a non-member stays one after it closes. */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
        System.setProperty("app.server.port", String.valueOf(server.port()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void nonMemberOpensCenterAndStaysNonMember() throws Exception {
        SignIn.register("13900000321");
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().open(app, "/gwy/member/center");
        ActivityController<MemberActivity> center = Robolectric.buildActivity(MemberActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();

        WebView page = center.get().findViewById(R.id.web_view);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("/member/index.html?type=gwy&"));

        center.pause().stop().destroy();   // closing refreshes the member state
        for (int i = 0; i < 400 && MemberStateCache.getInstance().getUserState(1) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertNotNull(MemberStateCache.getInstance().getUserState(1));
        assertFalse(MemberStateCache.getInstance().isMember(1));
    }
}
