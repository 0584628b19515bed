package com.vallenix.truman.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.module.video.activity.OfflinePlayActivity;
import com.vallenix.android.ui.RatingBar;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.R;
import unnamed.Router;

/** An episode's comment written from the lecture's episode list, and its favourite set in the replay, stick on reopening. */
public class EpisodeCommentTest extends AppTest {
    /** The comment list of an episode (the last shown whose comment tab is enabled), opened from the lecture's episode list. */
    private static EpisodeCommentListActivity openComments(Application app) throws Exception {
        Router.getInstance().open(app, "/gwy/lecture/101/episode/list");
        LectureEpisodeListActivity list = Robolectric.buildActivity(LectureEpisodeListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ListView episodes = list.findViewById(R.id.lecture_list);
        View[] tab = new View[1];
        awaitTrue(() -> {
            for (int i = 0; i < episodes.getChildCount(); i++) {
                View t = episodes.getChildAt(i).findViewById(R.id.comment_tab);
                if (t != null && t.isEnabled()) {
                    tab[0] = t;
                }
            }
            // the rows with their tabs fill more than the window: go on to the end of the list
            episodes.setSelection(episodes.getCount() - 1);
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
        awaitTrue(input::isShown);
        input.performClick();
        EpisodeCommentActivity edit = Robolectric.buildActivity(EpisodeCommentActivity.class, shadowOf(comments).getNextStartedActivity()).setup().get();
        ((RatingBar) edit.findViewById(R.id.score_bar)).setScore(4);
        ((EditText) edit.findViewById(R.id.comment_input_view)).setText("clear and calm");
        edit.findViewById(R.id.title_bar_right_text).performClick();
        awaitTrue(edit::isFinishing);
        ListView reopened = openComments(app).findViewById(R.id.comment_list_view);
        awaitTrue(() -> reopened.getAdapter() != null && reopened.getAdapter().getCount() > 0);
    }

    /** The replay of episode 1003 with its favourite switch, once the favourite state has arrived. */
    private static ImageView favoriteSwitch(Application app, int drawable) throws Exception {
        Router.getInstance().open(app, "/gwy/lecture/101/episode/1003/video");
        ImageView favorite = Robolectric.buildActivity(OfflinePlayActivity.class, shadowOf(app).getNextStartedActivity()).setup().get()
                .findViewById(R.id.port_favorite_switch);
        awaitTrue(() -> favorite.getDrawable() != null && shadowOf(favorite.getDrawable()).getCreatedFromResId() == drawable);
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
