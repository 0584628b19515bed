package com.vallenix.android.uni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.activity.LoginRegisterActivity;
import com.vallenix.truman.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import unnamed.UserManager2;

/** The start: the manifest's application, the launcher's splash, then login (no user) or, once a user is stored, home. */
public class StartTest extends AppTest {

    /**
     * A new process: Robolectric gives each test fresh preferences but keeps static fields, so the
     * user that UserManager2 holds in memory is dropped and read back from the preferences.
     */
    @Before
    public void newProcess() throws Exception {
        Field instance = UserManager2.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void withoutUserEndsOnLogin() throws Exception {
        assertEquals(LoginRegisterActivity.class, StartApp.launch().getClass());
    }

    @Test
    public void touristEntersHomeAndIsKeptForTheNextStart() throws Exception {
        Activity login = StartApp.launch();
        login.findViewById(R.id.tourist).performClick();
        assertEquals(HomeActivity.class, StartApp.follow(login).getClass());

        newProcess();
        assertEquals(HomeActivity.class, StartApp.launch().getClass());
    }

    /** With the start's shadows the home screen runs its tabs: a tap on Discover shows the discovery screen in it. */
    @Test
    @Config(shadows = {StartApp.RealTabActivity.class, StartApp.RealTabHost.class, StartApp.RealTabSpec.class, StartApp.TabActivities.class})
    public void storedUserTapsToTheDiscoveryTab() throws Exception {
        StartApp.logIn("13800000001:demo1234");
        HomeActivity home = (HomeActivity) StartApp.launch();
        assertNull(home.getTabHost().getCurrentView().findViewById(R.id.top_toolbar));
        // The practice tab shows the keypoint tree of the user's quiz, its first row below the card's header.
        ListView tree = home.getTabHost().getCurrentView().findViewById(R.id.home_page_tree_list);
        TextView row = tree.getChildAt(tree.getHeaderViewsCount()).findViewById(R.id.line_tv);
        assertEquals("Verbal understanding", row.getText().toString());
        assertTrue(row.getHeight() > 0);
        home.getTabWidget().getChildAt(2).performClick();
        assertNotNull(home.getTabHost().getCurrentView().findViewById(R.id.top_toolbar));
    }
}
