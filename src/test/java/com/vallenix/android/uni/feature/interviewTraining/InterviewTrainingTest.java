/*
 * Opens the interview training camp home through its route as a registered user and polls until
 * the daily interviews fragment shows a list of at least two rows. The test then checks the enrol
 * bar, the two rows' button texts, and that tapping the first row starts LiveListActivity. Each
 * polling pass sleeps in real time and advances the main looper clock, so both background loading
 * and posted main-thread work can make progress.
 */
package com.vallenix.android.uni.feature.interviewTraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.feature.interviewTraining.activity.InterviewTrainingCampActivity;
import com.vallenix.android.uni.feature.interviewTraining.activity.LiveDailyInterviewsFragment;
import com.vallenix.android.uni.feature.interviewTraining.activity.LiveListActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.Router;

/** The interview training camp (route /{kePrefix}/interview/training/home): this week's interview, the live and upcoming daily ones; enrolling in the live one opens its live list. */
public class InterviewTrainingTest extends AppTest {

    @Test
    public void enrolInTheLiveInterview() throws Exception {
        SignIn.register("13900000171");
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().open(app, "/gwy/interview/training/home");
        InterviewTrainingCampActivity home = Robolectric.buildActivity(InterviewTrainingCampActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ListView list = null;
        // Up to 400 passes of 50 ms sleep plus 50 ms of looper time, about 20 seconds in all. The
        // loop stops once the list exists, has an adapter and has at least two rows.
        for (int i = 0; i < 400 && (list == null || list.getAdapter() == null || list.getAdapter().getCount() < 2); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The fragments are searched again on each pass because the daily interviews fragment
            // or its view may appear only after a later pass.
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof LiveDailyInterviewsFragment && f.getView() != null) {
                    list = f.getView().findViewById(R.id.list_view);
                }
            }
        }
        assertEquals(View.VISIBLE, home.findViewById(R.id.enroll_bar).getVisibility()); // this week's interview
        assertTrue(home.findViewById(R.id.enroll_bar).getGlobalVisibleRect(new Rect())); // on the screen, above the lists
        assertEquals(2, list.getAdapter().getCount());
        // getView with a null convert view builds a fresh row straight from the adapter, so no
        // layout pass is needed to read its button text.
        TextView enroll = list.getAdapter().getView(0, null, list).findViewById(R.id.enroll_view);
        assertEquals("报名参加", enroll.getText().toString());
        // The second row is the upcoming interview, and its button shows a different text.
        assertEquals("等待直播", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.enroll_view)).getText().toString());

        // Calls the list's item click listener for position 0 with no view and id 0.
        list.performItemClick(null, 0, 0);
        Intent live = nextStarted();
        assertEquals(LiveListActivity.class.getName(), live.getComponent().getClassName());
    }
}
