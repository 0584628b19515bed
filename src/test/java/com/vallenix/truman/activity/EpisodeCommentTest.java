package com.vallenix.truman.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.module.video.activity.OfflinePlayActivity;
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

    /** The comment list of an episode (the last whose comment tab is enabled), opened from the lecture's episode list. */
    private static EpisodeCommentListActivity openComments(Application app) throws InterruptedException {
        Router.getInstance().open(app, "/gwy/lecture/101/episode/list");
        LectureEpisodeListActivity list = Robolectric.buildActivity(LectureEpisodeListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ListView episodes = list.findViewById(R.id.lecture_list);
        View[] tab = new View[1];
        waitFor(() -> {
            for (int i = 0; i < episodes.getChildCount(); i++) {
                View t = episodes.getChildAt(i).findViewById(R.id.comment_tab);
                if (t != null && t.isEnabled()) {
                    tab[0] = t;
                }
            }
            return tab[0] != null;
        });
        tab[0].performClick();
        return Robolectric.buildActivity(EpisodeCommentListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void commentSticksOnReopening() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignIn.register("13900002401");
        EpisodeCommentListActivity comments = openComments(app);
        View input = comments.findViewById(R.id.comment_input_view);
        waitFor(input::isShown);
        input.performClick();
        EpisodeCommentActivity edit = Robolectric.buildActivity(EpisodeCommentActivity.class, shadowOf(comments).getNextStartedActivity()).setup().get();
        ((RatingBar) edit.findViewById(R.id.score_bar)).setScore(4);
        ((EditText) edit.findViewById(R.id.comment_input_view)).setText("clear and calm");
        edit.findViewById(R.id.title_bar_right_text).performClick();
        waitFor(edit::isFinishing);
        ListView reopened = openComments(app).findViewById(R.id.comment_list_view);
        waitFor(() -> reopened.getAdapter() != null && reopened.getAdapter().getCount() > 0);
    }

    /** The replay of episode 1003 with its favourite switch, once the favourite state has arrived. */
    private static ImageView favoriteSwitch(Application app, int drawable) throws InterruptedException {
        Router.getInstance().open(app, "/gwy/lecture/101/episode/1003/video");
        ImageView favorite = Robolectric.buildActivity(OfflinePlayActivity.class, shadowOf(app).getNextStartedActivity()).setup().get()
                .findViewById(R.id.port_favorite_switch);
        waitFor(() -> favorite.getDrawable() != null && shadowOf(favorite.getDrawable()).getCreatedFromResId() == drawable);
        return favorite;
    }

    @Test
    public void favoriteSticksOnReopening() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignIn.register("13900002402");
        favoriteSwitch(app, R.drawable.video_rotate_favorite_circle).performClick();
        favoriteSwitch(app, R.drawable.video_rotate_favorite_circle_ok);
    }
}
