/*
 * Checks that opening the weekly reports depends on the cached member state. A tourist is signed
 * in, a blank browser page serves as the host activity, and the member cache is refreshed. For a
 * non-member the open shows the member dialog and starts nothing. Once the stub server marks the
 * user as a member and the cache is refreshed again, the same call starts
 * MemberWeeklyReportsActivity.
 */
package com.vallenix.android.uni.feature.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.uni.activity.addon.WebBrowseActivity;
import com.vallenix.android.uni.feature.weeklyreport.activity.MemberWeeklyReportsActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.FeedRoutes;
import unnamed.MemberStateCache;
import unnamed.Router;
import unnamed.UserManager2;

/** The member weekly reports (menu "week"): closed behind the member dialog for a non-member, open for a member. */
public class MemberWeeklyReportsTest extends AppTest {

    /**
     * refresh reports completion through its callback, which sets the flag that await polls for.
     */
    private static void refreshMemberStates() throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        MemberStateCache.getInstance().refresh(() -> done.set(true), true);
        await(done::get);
    }

    @Test
    public void weeklyReportsOpenOnlyForAMember() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A tourist has no membership, so the first open must be refused.
        SignIn.tourist();
        Router.getInstance().open(app, "/browser?url=about%3Ablank");
        WebBrowseActivity host = Robolectric.buildActivity(WebBrowseActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        refreshMemberStates();
        MemberFeatureUtils.openWeeklyReports(host);
        shadowOf(Looper.getMainLooper()).idle();
        // The start is looked for on the host's own shadow, since openWeeklyReports is given the
        // host activity.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag("MemberFeatureDialog"));

        // Changing the stub server's data alone is not enough; the cache must be refreshed again
        // before the second open can see the membership.
        FeedRoutes.setMember(UserManager2.getInstance().getUserIdOrThrow(), 2, true);
        refreshMemberStates();
        MemberFeatureUtils.openWeeklyReports(host);
        assertEquals(MemberWeeklyReportsActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
