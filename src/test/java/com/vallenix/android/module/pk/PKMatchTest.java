/*
 * Runs a random PK from matching to its result and history. After the courses have loaded it
 * routes to the match page and builds it; the question page is taken once a rival has been
 * matched. tap finds the question fragment for an index by its arguments, collects its OptionItem
 * views by walking the view tree and clicks one, running the main looper between tries. Later
 * screens are taken from StartApp.follow, and the history list is checked to hold one PK row.
 */
package com.vallenix.android.module.pk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.module.pk.activity.PKHistoryActivity;
import com.vallenix.android.module.pk.activity.PKMatchActivity;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.feature.pk.activity.PKResultActivity;
import com.vallenix.android.uni.feature.pk.question.PkQuestionActivity;
import com.vallenix.android.uni.feature.pk.question.PkQuestionFragment;
import com.vallenix.android.uni.ui.question.OptionItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.CollectionUtil;
import unnamed.CourseManager;
import unnamed.R;
import unnamed.Router;

/** A random PK (route /{course}/pk/match): matched over the PK socket, both questions answered, the result shown and kept in the history. */
public class PKMatchTest extends AppTest {
    /**
     * Depth first in child order, so options are listed in layout order; the walk does not go
     * inside an OptionItem it has found.
     */
    private static List<OptionItem> options(View view, List<OptionItem> found) {
        if (view instanceof OptionItem) {
            found.add((OptionItem) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                options(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** Taps option {@code option} of the question at {@code index} once its page shows it. */
    private static void tap(PkQuestionActivity activity, int index, int option) throws InterruptedException {
        // Up to 400 rounds, each with a 50 ms sleep and 50 ms of looper time, so about 20 seconds
        // of real time before the AssertionError.
        for (int i = 0; i < 400; i++) {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // The arrayIndex argument tells which question a fragment shows; its view is null
                // until the fragment is created.
                if (f instanceof PkQuestionFragment && f.getArguments().getInt("arrayIndex") == index && f.getView() != null) {
                    List<OptionItem> items = options(f.getView(), new ArrayList<OptionItem>());
                    // The options may not all be added yet; if there are too few, the loop tries
                    // again on the next round.
                    if (items.size() > option) {
                        items.get(option).performClick();
                        return;
                    }
                }
            }
            // The real sleep gives other threads time to run; idleFor then runs the main-looper
            // tasks due within the next 50 ms.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        throw new AssertionError("no question page " + index);
    }

    @Test
    public void randomPkRunsToItsResultAndHistory() throws Exception {
        SignIn.register("13900000351");
        Application app = RuntimeEnvironment.getApplication();
        // The question page works in the current course: wait for the courses the sign-in loads.
        await(() -> !CollectionUtil.isEmpty(CourseManager.getInstance().getCourses()));
        // pkType=1 is the value this test gives the match route for a random PK.
        Router.getInstance().open(app, "/gwy/pk/match?pkType=1");
        Robolectric.buildActivity(PKMatchActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        PkQuestionActivity question = next(PkQuestionActivity.class); // once the stand-in has matched a rival

        // pk.json: questions 101 (answer 0) and 103 (answer 1); the rival gets only the first right.
        tap(question, 0, 0);
        StartApp.follow(question);
        tap(question, 1, 1);
        PKResultActivity result = (PKResultActivity) StartApp.follow(question);
        // The user answers both questions right and the rival only the first, so the result page
        // shows the win text.
        assertEquals(result.getString(R.string.pk_result_win), ((TextView) result.findViewById(R.id.pk_info_view)).getText().toString());
        assertEquals("答对题数：1", ((TextView) result.findViewById(R.id.rival_right_count_view)).getText().toString());

        Router.getInstance().open(app, "/gwy/pk/history");
        PKHistoryActivity history = (PKHistoryActivity) StartApp.follow(result);
        ListView list = history.findViewById(R.id.history_list);
        // The adapter also counts footer views; taking them away leaves exactly one PK row.
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("20 VS 10", ((TextView) row.findViewById(R.id.pk_rank)).getText().toString());
    }
}
