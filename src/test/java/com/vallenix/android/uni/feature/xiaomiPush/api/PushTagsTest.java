/*
 * Checks that the question-bank tab reports the user's push tags. The home's "lectures" tab
 * content is an intent, which the test builds into TikuHomeActivity with the home as its parent.
 * The test then waits for tags to be recorded for the user and compares them as a JSON array.
 */
package com.vallenix.android.uni.feature.xiaomiPush.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.module.home.tiku.TikuHomeActivity;
import com.vallenix.truman.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.CourseSelectRoutes;
import unnamed.UserManager2;

/** Push tags: the question-bank home tab tells the server the user's course set, course and quiz, from which it keeps his tags. */
public class PushTagsTest extends AppTest {

    @Test
    public void questionBankHomeSyncsThePushTags() throws Exception {
        SignIn.tourist();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Robolectric does not start a tab's content, so the test takes its intent from the tab
        // spec and builds the activity itself.
        Intent content = shadowOf(shadowOf(home.getTabHost()).getSpecByTag("lectures")).getContentAsIntent();
        ActivityController<TikuHomeActivity> tiku = Robolectric.buildActivity(TikuHomeActivity.class, content);
        // The parent is set before setup, so the activity is already a child of the home when it
        // is created.
        shadowOf(tiku.get()).setParent(home);
        tiku.setup();
        int user = UserManager2.getInstance().getUserId();
        await(() -> CourseSelectRoutes.pushTags(user) != null);
        // The array is compared as text, so both the order and the values of the three tags must
        // match.
        assertEquals("[\"courseSet_1\",\"course_1\",\"quiz_0\"]", CourseSelectRoutes.pushTags(user).get("tags").toString());
    }
}
