/*
 * Opens the member lecture page through its route as a registered non-member and waits for three
 * grid items. It checks the membership offer's header text, then taps the lecture to open its
 * episode list. Tapping the header row does nothing, while tapping an episode shows the forbid
 * dialog and starts no activity.
 */
package com.vallenix.android.uni.feature.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.feature.member.activity.MemberEpisodeListActivity;
import com.vallenix.android.uni.feature.member.activity.MemberLectureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.Router;

/** Member lectures (route /{kePrefix}/member/lecture): a non-member is offered membership, and an episode of a member lecture stays closed behind the forbid dialog. */
public class MemberLectureTest extends AppTest {

    /**
     * RecyclerView and ListView create child views only during layout, so this exact 1080 by 1920
     * pass is needed before getChildAt can return the item views.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void nonMemberSeesTheOfferAndAClosedEpisode() throws Exception {
        SignIn.register("13900000181");
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().open(app, "/gwy/member/lecture?courseId=1");
        MemberLectureActivity lectures = Robolectric.buildActivity(MemberLectureActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView grid = lectures.findViewById(R.id.recycler_view);
        await(() -> grid.getAdapter().getItemCount() == 3); // offer, set label, one lecture
        // After this layout the three items are children 0 to 2 in adapter order, because they fit
        // in the 1920 pixel height.
        layout(grid);
        assertEquals("开通会员，观看相应精选课程",
                ((TextView) grid.getChildAt(0).findViewById(R.id.member_lecture_header_title)).getText().toString());

        // Child 2 is the lecture; its click records the start of the episode list on the
        // application, and that intent builds the next screen.
        grid.getChildAt(2).performClick();
        MemberEpisodeListActivity episodes = Robolectric.buildActivity(MemberEpisodeListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ListView list = episodes.findViewById(R.id.list_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 4); // the count header and 3 episodes
        list.performItemClick(null, 0, 0); // the count header: nothing happens
        // Position 1 is the first episode, just below the count header.
        list.performItemClick(null, 1, 1);
        // The forbid dialog is committed as a fragment, so the looper must run before the dialog
        // can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(episodes.getSupportFragmentManager().findFragmentByTag("EpisodeForbidDialog"));
        // Every earlier recorded start was already consumed, so null here means the episode tap
        // started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
