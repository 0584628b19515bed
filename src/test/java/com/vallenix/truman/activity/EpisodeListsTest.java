/*
 * Two Robolectric tests that drive the app through Router routes and on-screen views, and read
 * list contents through items(). The first test marks an episode as a favourite on its play
 * screen. It then finds that episode in the favourites list, reached through the header of my
 * lectures, deletes it in edit mode and checks that the list comes back empty. The second test
 * opens the watch history and checks its single row's episode and texts. Each test signs in with
 * its own number before opening any route.
 */
package com.vallenix.truman.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.module.video.activity.OfflinePlayActivity;
import com.vallenix.truman.data.ContentEpisode;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unnamed.R;
import unnamed.Router;
import unnamed.ViewListAdapter;

/** The favourite episodes (from my lectures' header; bulk delete) and the watch history (by its route). */
public class EpisodeListsTest extends AppTest {
    /**
     * Returns a snapshot of the list's data items. When the list has header or footer views,
     * ListView wraps the adapter in a HeaderViewListAdapter, so this unwraps it to reach the items
     * themselves.
     */
    private static List<Object> items(ListView list) {
        Adapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // A null adapter gives an empty list, so awaitTrue conditions can be checked before the
        // screen has set its adapter. The copy into a new ArrayList means later reloads don't
        // change what the caller holds. An adapter that is not a ViewListAdapter fails the cast.
        return adapter == null ? new ArrayList<>() : new ArrayList<Object>(((ViewListAdapter<?>) adapter).getItems());
    }

    @Test
    public void favoriteEpisodeIsListedThenDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignIn.register("13900002411");
        // the replay's favourite switch (lectures.json: episode 1003 "Reading" of lecture 101 has ended)
        Router.getInstance().open(app, "/gwy/lecture/101/episode/1003/video");
        // The favourite switch sits on the portrait layout of the play screen that the route just
        // started.
        ImageView favorite = next(OfflinePlayActivity.class).findViewById(R.id.port_favorite_switch);
        // Waits for the not-favourite drawable, so the click below starts from a known state
        // rather than toggling an unloaded switch.
        awaitTrue(() -> favorite.getDrawable() != null && shadowOf(favorite.getDrawable()).getCreatedFromResId() == R.drawable.video_rotate_favorite_circle);
        favorite.performClick();
        // The _ok drawable marks the favourite state. Waiting for it keeps the favourites list
        // from being read before the change is made.
        awaitTrue(() -> shadowOf(favorite.getDrawable()).getCreatedFromResId() == R.drawable.video_rotate_favorite_circle_ok);

        Router.getInstance().open(app, "/gwy/lecture/mine");
        LectureMyActivity my = next(LectureMyActivity.class);
        // The entrance sits inside the list view as a header row. It exists only once the list has
        // been built, so both lookups are checked before the click.
        awaitTrue(() -> my.findViewById(R.id.list_view) != null && my.findViewById(R.id.list_view).findViewById(R.id.league_entrance) != null);
        my.findViewById(R.id.list_view).findViewById(R.id.league_entrance).performClick();
        FavoriteEpisodeListActivity favorites = next(FavoriteEpisodeListActivity.class);
        ListView list = favorites.findViewById(R.id.lecture_list);
        // Exactly one entry is expected: the episode favourited above.
        awaitTrue(() -> items(list).size() == 1);
        assertEquals("Reading", ((Episode) items(list).get(0)).getTitle());

        // edit: select all, delete; leaving edit mode reloads an empty list
        favorites.findViewById(R.id.title_bar_right_text).performClick();
        // Clicking the title bar's right text puts the select-and-delete view into this container,
        // and its list appears only after that.
        View select = favorites.findViewById(R.id.fragment);
        awaitTrue(() -> select.findViewById(R.id.list_view) != null);
        ListView selectList = select.findViewById(R.id.list_view);
        awaitTrue(() -> items(selectList).size() == 1);
        select.findViewById(R.id.edit_delete_select).performClick();
        select.findViewById(R.id.edit_delete_btn).performClick();
        // After select-all and delete, the edit list empties before edit mode is left.
        awaitTrue(() -> items(selectList).isEmpty());
        favorites.onBackPressed();
        // The right text turns disabled once the reload finds nothing, and that is the signal the
        // outer list has been reloaded.
        awaitTrue(() -> !favorites.findViewById(R.id.title_bar_right_text).isEnabled());
        assertTrue(items(list).isEmpty());
    }

    @Test
    public void watchHistoryListsPastEpisodes() throws Exception {
        SignIn.register("13900002412");
        Router.getInstance().open(RuntimeEnvironment.getApplication(), "/my/history/episode/list");
        HistoryEpisodesListActivity history = next(HistoryEpisodesListActivity.class);
        ListView list = history.findViewById(R.id.list_view);
        // lectures.json: of my lectures' episodes only 1003 "Reading" has been on, yesterday
        awaitTrue(() -> items(list).size() == 1);
        assertEquals("Reading", ((ContentEpisode) items(list).get(0)).getEpisode().getTitle());
        // The row is built straight from the adapter, without a layout pass, to read the texts
        // bound for the first item.
        View row = list.getAdapter().getView(0, null, list);
        // The label and the watch-state texts are compared as the app renders them for an episode
        // finished within the last week.
        assertEquals("一周内观看", ((TextView) row.findViewById(R.id.label)).getText().toString());
        assertEquals("已看完", ((TextView) row.findViewById(R.id.watch_view)).getText().toString());
    }
}
