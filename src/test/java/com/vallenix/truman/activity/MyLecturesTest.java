/*
 * Robolectric tests of my lectures and of a lecture set. The first test pins and hides rows with
 * their swipe buttons, checking the adapter's order through ids(). It then opens the hidden
 * lectures, shows one again, and delivers that screen's result back by hand so that my lectures
 * reloads. The second test opens a set through PageNavigator and checks the set's lecture titles
 * and its title bar.
 */
package com.vallenix.truman.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.android.module.account.SignIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.LectureSwipeAdapter;
import unnamed.PageNavigator;
import unnamed.R;
import unnamed.Router;
import unnamed.ViewListAdapter;

/** My lectures: pin and hide by the row's swipe buttons, the hidden lectures shown again; a lecture set's page. */
public class MyLecturesTest extends AppTest {
    /**
     * Unwraps a header-wrapped adapter. The unchecked cast lets the caller pick the adapter type,
     * so a wrong type fails where the result is used, not here.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Adapter> T adapter(ListView list) {
        Adapter adapter = list.getAdapter();
        return (T) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
    }

    /**
     * Lecture ids in the adapter's current order, used to compare orderings after each swipe
     * action.
     */
    private static List<Long> ids(LectureSwipeAdapter lectures) {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < lectures.getCount(); i++) {
            ids.add(lectures.getLecture(i).getId());
        }
        return ids;
    }

    @Test
    public void pinHideAndShowAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignIn.register("13900002401");
        Router.getInstance().open(app, "/gwy/lecture/mine");
        LectureMyActivity mine = next(LectureMyActivity.class);
        ListView list = mine.findViewById(R.id.list_view);
        LectureSwipeAdapter lectures = adapter(list);
        // lectures.json: my lectures 101, 102, 104
        awaitTrue(() -> lectures.getCount() == 3);
        // Pinning row 2 (lecture 104) moves it to the front: 101, 102, 104 becomes 104, 101, 102.
        lectures.getView(2, null, list).findViewById(R.id.pin).performClick();
        awaitTrue(() -> ids(lectures).equals(Arrays.asList(104L, 101L, 102L)));
        // Hiding row 1, now lecture 101, leaves 104, 102, and the pin is kept.
        lectures.getView(1, null, list).findViewById(R.id.hide).performClick();
        awaitTrue(() -> ids(lectures).equals(Arrays.asList(104L, 102L)));
        View entrance = list.findViewById(R.id.hidden_lecture_entrance);
        // The entrance to the hidden lectures shows once at least one lecture is hidden.
        awaitTrue(() -> entrance.getVisibility() == View.VISIBLE);

        entrance.performClick();
        Intent open = nextStarted();
        LectureHiddenActivity hidden = Robolectric.buildActivity(LectureHiddenActivity.class, open).setup().get();
        ListView hiddenList = hidden.findViewById(R.id.list_view);
        // The hidden screen lists only 101. Its adapter may still be unset when the wait begins.
        awaitTrue(() -> hiddenList.getAdapter() != null && ids(adapter(hiddenList)).equals(Arrays.asList(101L)));
        LectureSwipeAdapter hiddenLectures = adapter(hiddenList);
        // On the hidden screen, the same hide button shows the lecture again. The list empties,
        // and the screen sets RESULT_OK.
        hiddenLectures.getView(0, null, hiddenList).findViewById(R.id.hide).performClick();
        awaitTrue(() -> hiddenLectures.getCount() == 0);
        assertEquals(Activity.RESULT_OK, shadowOf(hidden).getResultCode());
        // back in my lectures, the result reloads the list: 101 is there again
        shadowOf(mine).receiveResult(open, Activity.RESULT_OK, null);
        // After the reload, 101 is back in its place behind the pinned 104.
        awaitTrue(() -> ids(lectures).equals(Arrays.asList(104L, 101L, 102L)));
    }

    @Test
    public void lectureSetListsItsLectures() throws Exception {
        SignIn.tourist();
        // as the store's set goods, push and web links open it
        PageNavigator.openLectureSet(RuntimeEnvironment.getApplication(), "gwy", 7, "from.browser");
        LectureSetListActivity set = next(LectureSetListActivity.class);
        ListView list = set.findViewById(R.id.list_view);
        List<String> titles = new ArrayList<>();
        awaitTrue(() -> {
            titles.clear();
            // The adapter may be unset before the set has loaded. The titles are rebuilt from
            // scratch on each poll.
            if (list.getAdapter() != null) {
                for (Lecture lecture : ((ViewListAdapter<Lecture>) adapter(list)).getItems()) {
                    titles.add(lecture.getTitle());
                }
            }
            return titles.size() == 2;
        });
        assertEquals(Arrays.asList("Aptitude test live class", "General knowledge review"), titles);
        // The title bar shows the set's own name, not a lecture title.
        assertEquals("Written exam package", ((TextView) set.findViewById(R.id.title_bar_title)).getText().toString());
    }
}
