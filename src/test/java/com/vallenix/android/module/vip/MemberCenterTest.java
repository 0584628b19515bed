/*
 * Two tests open the member center route for a fresh account. The first checks that the web view's
 * last loaded URL names the course. It then closes the screen and waits for the member state cache
 * to hold a state for key 1 that is not a member. The second scrolls the page down and checks that
 * the title bar's background is white.
 */
package com.vallenix.android.module.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.webkit.WebView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.module.vip.membercenter.MemberActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.MemberStateCache;
import unnamed.R;
import unnamed.Router;

/** Member center (route /{course}/member/center): it opens the course's member page; a non-member stays one after it closes. */
public class MemberCenterTest extends AppTest {
    @Test
    public void nonMemberOpensCenterAndStaysNonMember() throws Exception {
        SignIn.register("13900000321");
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().open(app, "/gwy/member/center");
        ActivityController<MemberActivity> center = Robolectric.buildActivity(MemberActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // Idling runs the loading work the screen posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        WebView page = center.get().findViewById(R.id.web_view);
        // The URL is also the assertion message, so a failure shows what was loaded.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("/member/index.html?type=gwy&"));

        center.pause().stop().destroy();   // closing refreshes the member state
        // The assertNotNull that follows fails clearly if the wait ended without a state.
        await(() -> MemberStateCache.getInstance().getUserState(1) != null);
        assertNotNull(MemberStateCache.getInstance().getUserState(1));
        assertFalse(MemberStateCache.getInstance().isMember(1));
    }

    /** Scrolled down past its top image, the member page's title bar turns white. */
    @Test
    public void titleBarTurnsWhiteWhenThePageScrollsDown() throws Exception {
        SignIn.register("13900000322");
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().open(app, "/gwy/member/center");
        MemberActivity center = Robolectric.buildActivity(MemberActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // View.scrollTo calls onScrollChanged synchronously, so the color is checked right after
        // without idling.
        center.findViewById(R.id.web_view).scrollTo(0, 1000);
        // The cast assumes the bar's background is a plain ColorDrawable.
        assertEquals(Color.WHITE, ((ColorDrawable) center.findViewById(R.id.title_bar).getBackground()).getColor());
    }
}
