/*
 * One test signs up, opens the home page route for user 7, and checks that the tab layout has
 * exactly three tabs titled, in order, 动态, 粉丝 and 关注.
 */
package com.vallenix.android.moment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.moment.homepage.HomePageActivity;
import com.vallenix.android.ui.tablayout.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.R;
import unnamed.Router;

/** A user's moment home page (route /moment/home/{userId}): another user's page has posts, fans and follows only. */
public class MomentHomePageTest extends AppTest {
    @Test
    public void otherUsersPageHasThreeTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignIn.register("13900000007");
        Router.getInstance().open(app, "/moment/home/7");
        // The router only starts the intent; the activity is built from it explicitly.
        Intent intent = shadowOf(app).getNextStartedActivity();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();

        TabLayout tabs = home.findViewById(R.id.moment_home_tab_layout);
        // The exact tab count is checked before each title is read by position.
        assertEquals(3, tabs.getTabCount());
        assertEquals("动态", tabs.getTabAt(0).getText().toString());
        assertEquals("粉丝", tabs.getTabAt(1).getText().toString());
        assertEquals("关注", tabs.getTabAt(2).getText().toString());
    }
}
