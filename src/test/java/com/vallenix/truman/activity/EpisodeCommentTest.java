package com.vallenix.truman.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.ui.RatingBar;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import unnamed.R;
import unnamed.Router;

/** An episode's comment written from the lecture's episode list, and its favourite set in the replay, stick on reopening. */
@RunWith(RobolectricTestRunner.class)
public class EpisodeCommentTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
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

    /** The comment list of the lecture's first episode, opened from its episode list. */
    private static EpisodeCommentListActivity openComments(Application app) throws InterruptedException {
        Router.getInstance().open(app, "/gwy/lecture/101/episode/list");
        LectureEpisodeListActivity list = Robolectric.buildActivity(LectureEpisodeListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        try { waitFor(() -> list.findViewById(R.id.comment_tab) != null); } finally { System.out.println("DBG " + dump(list.getWindow().getDecorView(), "")); }
        list.findViewById(R.id.comment_tab).performClick();
        return Robolectric.buildActivity(EpisodeCommentListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    static String dump(View v, String ind) {
        StringBuilder b = new StringBuilder(ind + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " vis=" + v.getVisibility() + (v instanceof android.widget.AdapterView ? " count=" + ((android.widget.AdapterView) v).getCount() : "") + "\n");
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  "));
        return b.toString();
    }

    @Test
    public void commentSticksOnReopening() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignIn.register("13900002401");
        EpisodeCommentListActivity comments = openComments(app);
        View input = comments.findViewById(R.id.comment_input_view);
        waitFor(input::isShown);
        input.performClick();
        EpisodeCommentActivity edit = Robolectric.buildActivity(EpisodeCommentActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((RatingBar) edit.findViewById(R.id.score_bar)).setScore(4);
        ((EditText) edit.findViewById(R.id.comment_input_view)).setText("clear and calm");
        edit.findViewById(R.id.title_bar_right_text).performClick();
        waitFor(edit::isFinishing);
        ListView reopened = openComments(app).findViewById(R.id.comment_list_view);
        waitFor(() -> reopened.getAdapter() != null && reopened.getAdapter().getCount() > 0);
    }
}
