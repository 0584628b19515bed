/*
 * One Robolectric test. It waits for the course list, opens my lectures, scrolls to the
 * small-class row, finds it by its title text and clicks the row's swipe surface. It then builds
 * the small-class home from the started intent and waits for the student's number.
 */
package com.vallenix.truman.feature.smallclass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.truman.activity.LectureMyActivity;
import com.vallenix.truman.feature.smallclass.activity.HomeActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.CollectionUtil;
import unnamed.CourseManager;
import unnamed.R;
import unnamed.Router;

/** A small-class lecture opened from my lectures opens the small-class home with the student's number. */
public class SmallClassHomeTest extends AppTest {
    @Test
    public void smallClassLectureOpensItsHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignIn.register("13900002403");
        // the question banks of the course set, as home loads them
        awaitTrue(() -> !CollectionUtil.isEmpty(CourseManager.getInstance().getCourses()));
        Router.getInstance().open(app, "/gwy/lecture/mine");
        // Router.open only queues the intent; the activity is built from it here.
        Activity mine = Robolectric.buildActivity(LectureMyActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // the header, then (lectures.json) my lectures 101, 102 and the small class 104
        ListView lectures = mine.findViewById(R.id.list_view);
        awaitTrue(() -> lectures.getCount() == 4);
        // Scrolling to the last position makes the list lay out the small-class row, so its title
        // view exists for the text search.
        lectures.setSelection(3);
        ArrayList<View> titles = new ArrayList<>();
        awaitTrue(() -> {
            // findViewsWithText appends matches without clearing the list, and it finds only views
            // attached to the window. It matches views whose text contains the phrase.
            mine.getWindow().getDecorView().findViewsWithText(titles, "Written exam small class", View.FIND_VIEWS_WITH_TEXT);
            return !titles.isEmpty();
        });
        View item = titles.get(0);
        // Climbs from the title view to the enclosing SwipeLayout row. The click goes to the row's
        // surface view rather than to the title.
        while (!(item instanceof SwipeLayout)) {
            item = (View) item.getParent();
        }
        ((SwipeLayout) item).getSurfaceView().performClick();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TextView number = home.findViewById(R.id.number);
        // The number shown on the home contains the lecture id 104 followed by a dash.
        awaitTrue(() -> number.getText().toString().contains("104-"));
    }
}
