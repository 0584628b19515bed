package com.vallenix.truman.feature.smallclass;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.truman.activity.LectureMyActivity;
import com.vallenix.truman.feature.smallclass.activity.HomeActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import unnamed.CollectionUtil;
import unnamed.CourseManager;
import unnamed.R;
import unnamed.Router;

/** A small-class lecture opened from my lectures opens the small-class home with the student's number. */
@RunWith(RobolectricTestRunner.class)
public class SmallClassHomeTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
        System.setProperty("app.server.port", String.valueOf(server.port()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void smallClassLectureOpensItsHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignIn.register("13900002403");
        // the question banks of the course set, as home loads them
        waitFor(() -> !CollectionUtil.isEmpty(CourseManager.getInstance().getCourses()));
        Router.getInstance().open(app, "/gwy/lecture/mine");
        Activity mine = Robolectric.buildActivity(LectureMyActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // the header, then (lectures.json) my lectures 101, 102 and the small class 104
        ListView lectures = mine.findViewById(R.id.list_view);
        waitFor(() -> lectures.getCount() == 4);
        lectures.setSelection(3);
        ArrayList<View> titles = new ArrayList<>();
        waitFor(() -> {
            mine.getWindow().getDecorView().findViewsWithText(titles, "Written exam small class", View.FIND_VIEWS_WITH_TEXT);
            return !titles.isEmpty();
        });
        View item = titles.get(0);
        while (!(item instanceof SwipeLayout)) {
            item = (View) item.getParent();
        }
        ((SwipeLayout) item).getSurfaceView().performClick();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TextView number = home.findViewById(R.id.number);
        waitFor(() -> number.getText().toString().contains("104-"));
    }
}
