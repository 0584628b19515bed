/*
 * Drives three interview-training screens opened through Router routes, each signed in with a
 * freshly registered phone number. The screens are the weekly interview's enrolment grid, a live
 * episode list and a replay list. open turns a route into a built activity, and titles reads the
 * episode titles out of a list's adapter for one string comparison. Each test waits with await for
 * the screen's asynchronous load before it asserts on views.
 */
package com.vallenix.android.uni.feature.interviewTraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.feature.interviewTraining.activity.LiveListActivity;
import com.vallenix.android.uni.feature.interviewTraining.activity.ReplayEpisodeListActivity;
import com.vallenix.android.uni.feature.interviewTraining.activity.WeeklyInterviewEnrollActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.EpisodeListAdapter;
import unnamed.Router;

/** The weekly interview's enrolment grid, a daily interview's live episodes and a past weekly interview's replays, opened by their routes. */
public class InterviewListsTest extends AppTest {

    /**
     * Router only records the intent it starts on the application, so that intent is fetched and
     * used to build and set up the given screen class. The route must start an activity, otherwise
     * the fetched intent is null.
     */
    private static <T extends android.app.Activity> T open(String route, Class<T> screen) {
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().open(app, route);
        return Robolectric.buildActivity(screen, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static String titles(ListAdapter adapter) {
        List<String> titles = new ArrayList<>();
        // ListView wraps its adapter in a HeaderViewListAdapter once headers or footers are added,
        // so the wrapper is unwrapped before the cast to EpisodeListAdapter. Any other adapter
        // type fails the cast.
        for (Episode e : ((EpisodeListAdapter) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter)).getItems()) {
            titles.add(e.getTitle());
        }
        // List.toString yields the "[first, second]" form the assertions compare against, and "[]"
        // when there are no items.
        return titles.toString();
    }

    @Test
    public void enrolInASlotOfTheWeeklyInterview() throws Exception {
        SignIn.register("13900000173");
        WeeklyInterviewEnrollActivity enroll = open("/gwy/interview/training/enroll?weeklyInterviewId=41", WeeklyInterviewEnrollActivity.class);
        ViewGroup grid = enroll.findViewById(R.id.live_info_container);
        await(() -> grid.getChildCount() == 4); // two periods, each with its divider
        // Even indices hold the period rows and odd indices hold their dividers, so child 0 is the
        // first period and child 2 is the second.
        ViewGroup evening = (ViewGroup) grid.getChildAt(0);
        // The first cell of the first period shows its remaining count.
        assertEquals("15名", ((TextView) evening.getChildAt(0).findViewById(R.id.left_num)).getText().toString());
        assertFalse(evening.getChildAt(1).isEnabled()); // no slot on Tuesday
        assertFalse(((ViewGroup) grid.getChildAt(2)).getChildAt(5).isEnabled()); // Saturday morning is full

        // The tap shows the confirm dialog through a fragment transaction, so the looper is idled
        // before the dialog is looked up by its tag.
        evening.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) enroll.getSupportFragmentManager().findFragmentByTag("EnrollConfirmDialog");
        confirm.getDialog().findViewById(R.id.dialog_positive_btn).performClick();
        // Waits for the grid to be rebuilt after enrolment: still four children, and the tapped
        // cell now disabled.
        await(() -> grid.getChildCount() == 4 && !((ViewGroup) grid.getChildAt(0)).getChildAt(0).isEnabled());
        // The cell's new text is compared with a string resource fetched by its numeric id rather
        // than with a literal.
        assertEquals(enroll.getString(2131428264),
                ((TextView) ((ViewGroup) grid.getChildAt(0)).getChildAt(0).findViewById(R.id.left_num)).getText().toString());
    }

    @Test
    public void liveListShowsTheEpisodeOnAir() throws Exception {
        SignIn.register("13900000174");
        LiveListActivity live = open("/gwy/interview/training/live/list?lectureId=51", LiveListActivity.class);
        ListView list = live.findViewById(R.id.lecture_list);
        // ListView creates item views only while being laid out, so each poll measures and lays
        // out the outer list at 1080 by 1920 until its rows contain the nested on-air list.
        await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewById(R.id.live_list) != null;
        });
        ListView onAir = list.findViewById(R.id.live_list);
        // Only the episode now on air is in the nested list.
        assertEquals("[Structured interview: room A]", titles(onAir.getAdapter())); // room B starts later
    }

    @Test
    public void replayListShowsThePastEpisodes() throws Exception {
        SignIn.register("13900000175");
        ReplayEpisodeListActivity replays = open("/gwy/interview/training/replay/list?lectureId=31&title=Weekly", ReplayEpisodeListActivity.class);
        ListView list = replays.findViewById(R.id.lecture_list);
        // The null check must come first: titles on a null adapter would fail inside getItems, and
        // && stops before that call.
        await(() -> list.getAdapter() != null && !"[]".equals(titles(list.getAdapter())));
        assertEquals("[Weekly mock interview: Monday, Weekly mock interview: Tuesday]", titles(list.getAdapter()));
    }
}
