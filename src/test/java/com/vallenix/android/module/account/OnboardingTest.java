/*
 * Walks a newly registered user through the onboarding pager: each of the first three pages
 * advances on one tap, and the fourth takes an interest and a commit. list finds the RecyclerView
 * inside a page by depth-first search. tapOption finds the current page's fragment by its pager
 * tag, waits for an option to load, lays the list out and clicks that row. CheckUserIsNewApi
 * returns 1 before and 0 after, and the second test shows an interest without a gift closing the
 * screen directly.
 */
package com.vallenix.android.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.info.InfoItem;
import com.vallenix.android.module.account.info.InterestFragment;
import com.vallenix.android.module.account.info.UserInfoActivity;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CheckUserIsNewApi;
import unnamed.R;
import unnamed.Router;

/**
 * Profile onboarding of a new user (route /user/info): a grade, a major and a location each saved by
 * a tap, then an interest chosen and committed, which brings the registration gift; closing it ends
 * the onboarding and the user is no longer new.
 */
public class OnboardingTest extends AppTest {
    /**
     * Returns the view itself when it is a RecyclerView, otherwise the first one among its
     * descendants in child order, or null; the loop stops at once for a view that is not a
     * ViewGroup.
     */
    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the first option shown on the pager's current page once it has loaded. */
    private static void tapFirstOption(UserInfoActivity info, ViewPager pager) throws Exception {
        tapOption(info, pager, null);
    }

    /** Taps the option of that name (the first one when null) on the pager's current page once it has loaded. */
    private static void tapOption(UserInfoActivity info, ViewPager pager, String name) throws Exception {
        // Pages are looked up by the tag format FragmentPagerAdapter gives them,
        // android:switcher:<pager id>:<position>, using the current item.
        Fragment page = info.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
        RecyclerView options = list(page.getView());
        // A one-element array because the lambda cannot assign a local; -1 means no match yet.
        int[] position = {-1};
        await(() -> {
            List<?> items = ((MultiTypeAdapter) options.getAdapter()).getItems();
            // Scanning from the end and overwriting on each match leaves the lowest matching
            // position: with items [X, A, B] where only A and B are InfoItems and name is null, it
            // ends at 1.
            for (int p = items.size() - 1; p >= 0; p--) {
                position[0] = items.get(p) instanceof InfoItem && (name == null || name.equals(((InfoItem) items.get(p)).name)) ? p : position[0];
            }
            return position[0] >= 0;
        });
        // Exact 1080×1920 specs give the rows a real size, so the holder at that position is
        // bound; without layout, findViewHolderForAdapterPosition returns null.
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        options.layout(0, 0, 1080, 1920);
        options.findViewHolderForAdapterPosition(position[0]).itemView.performClick();
    }

    @Test
    public void gradeMajorLocationInterestsAndGift() throws Exception {
        SignIn.register("13900000711");
        // 1 for the user just registered; the end of this test expects 0 once onboarding is done.
        assertEquals(1, new CheckUserIsNewApi("gwy").syncCall(null).intValue());
        Router.getInstance().open(RuntimeEnvironment.getApplication(), "/user/info");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        ViewPager pager = info.findViewById(R.id.view_pager);
        for (int step = 0; step < 3; step++) {
            // Effectively final copy of step for the lambda; the wait ends when the pager leaves
            // the tapped page, which must then be the next one.
            int from = step;
            tapFirstOption(info, pager);
            await(() -> pager.getCurrentItem() != from);
            assertEquals(step + 1, pager.getCurrentItem());
        }

        tapFirstOption(info, pager);
        // Position 3, the fourth page, holds the interests.
        Fragment interests = info.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":3");
        assertTrue(interests instanceof InterestFragment);
        interests.getView().findViewById(R.id.info_interest_commit).performClick();
        Dialog[] gift = new Dialog[1];
        // a progress dialog may show first; the gift dialog is the one with the lecture's title
        await(() -> (gift[0] = ShadowDialog.getLatestDialog()) != null && gift[0].findViewById(R.id.lecture_title) != null);
        assertNotNull(gift[0]);
        assertEquals("Aptitude test live class", ((TextView) gift[0].findViewById(R.id.lecture_title)).getText().toString());
        gift[0].findViewById(R.id.register_gift_start).performClick();
        await(() -> info.isFinishing());
        assertTrue(info.isFinishing());
        // isInfoCompleted is static, so it reports the state the screen left behind after
        // finishing.
        assertTrue(UserInfoActivity.isInfoCompleted());
        assertEquals(0, new CheckUserIsNewApi("gwy").syncCall(null).intValue());
    }

    /** An interest that brings no gift ends the onboarding at once. */
    @Test
    public void interestWithoutGiftEndsOnboarding() throws Exception {
        SignIn.register("13900000712");
        Router.getInstance().open(RuntimeEnvironment.getApplication(), "/user/info");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        ViewPager pager = info.findViewById(R.id.view_pager);
        for (int step = 0; step < 3; step++) {
            int from = step;
            tapFirstOption(info, pager);
            await(() -> pager.getCurrentItem() != from);
        }

        // Chosen by name because this interest brings no gift; the commit button is then looked up
        // on the activity rather than on the fragment's view.
        tapOption(info, pager, "Essay writing");
        info.findViewById(R.id.info_interest_commit).performClick();
        awaitTrue(() -> info.isFinishing());
        assertTrue(UserInfoActivity.isInfoCompleted());
    }
}
