/*
 * Tests the download centre with the download service run by hand. runService looks through the
 * started services for the next intent carrying the wanted command and runs DownloadService on it.
 * downloadReplay opens replay 1003 of lecture 101 by route, confirms the download off Wi-Fi and
 * runs the "download" command. The first test waits for the database row to reach STATUS_END. It
 * then reaches the lecture downloads through the mine tab's download-centre card, checks the row,
 * and deletes it in edit mode. The second test opens the lecture downloads before downloading and
 * expects the page already on screen to show the finished replay.
 */
package com.vallenix.android.uni.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.module.video.activity.OfflinePlayActivity;
import com.vallenix.android.module.video.service.DownloadService;
import com.vallenix.android.module.video.table.DbHelper;
import com.vallenix.android.module.video.table.EpisodeDownloadBean;
import com.vallenix.truman.activity.DownloadLectureListActivity;
import com.vallenix.truman.activity.HomeActivity;
import com.vallenix.truman.data.ProfileMeCardTitle;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.DownloadManager;
import unnamed.R;
import unnamed.Router;

/**
 * The download centre from the "mine" tab: a replay downloaded to the end shows in its course's page of the
 * lecture downloads, and editing removes it (the download service deletes it).
 */
public class DownloadCentreTest extends AppTest {

    /** Runs the download service with the next command the app sent it. */
    private static void runService(Application app, String command) throws Exception {
        // Each call removes one started-service intent, so intents with other commands are
        // consumed and dropped. A matching intent must already be queued.
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!command.equals(intent.getStringExtra("command")));
        // create and startCommand run the service's onCreate and onStartCommand on this thread,
        // with flags 0 and start id 1.
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
    }

    /** Plays replay 1003 of lecture 101, turns its download on, confirms off Wi-Fi and runs the download. */
    private static void downloadReplay(Application app) throws Exception {
        Router.getInstance().open(app, "/gwy/lecture/101/episode/1003/video");
        OfflinePlayActivity play = Robolectric.buildActivity(OfflinePlayActivity.class, nextStarted()).setup().get();
        SeekBar bar = play.findViewById(R.id.replay_progress);
        // Waiting for progress above zero makes sure playback has begun before the download switch
        // is tapped.
        await(() -> bar.getProgress() > 0);
        play.findViewById(R.id.land_download_switch).performClick();
        FragmentManager fm = play.getSupportFragmentManager();
        // The off-Wi-Fi confirmation comes as a DialogFragment, so its tag is awaited before its
        // positive button is clicked.
        await(() -> fm.findFragmentByTag("OfflinePlayActivityDialog") != null);
        ((AlertDialog) ((DialogFragment) fm.findFragmentByTag("OfflinePlayActivityDialog")).getDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // not on Wi-Fi: the user confirms
        // Idling the main looper runs the work posted by the confirmation, so the service intent
        // is queued before runService looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        runService(app, "download");
    }

    @Test
    public void downloadedReplayShowsAndIsRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignIn.register("13900001452");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        downloadReplay(app);
        RuntimeExceptionDao<EpisodeDownloadBean, Integer> dao = DbHelper.createDao(EpisodeDownloadBean.class);
        // The condition queries the row twice: first for its existence, then for its status. This
        // avoids a NullPointerException while the row is not yet written.
        await(() -> DownloadManager.queryDownload(dao, 1003L, "gwy") != null
                && DownloadManager.queryDownload(dao, 1003L, "gwy").getStatus() == EpisodeDownloadBean.STATUS_END);
        // Draining the started-activity queue leaves it empty, so the screens started later in
        // this test are the only ones in it.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens opened so far
        }

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The mine tab's content is its tab spec's intent. It is read through the shadows and used
        // to build ProfileActivity directly.
        Intent mineTab = shadowOf(shadowOf(home.getTabHost()).getSpecByTag("settings")).getContentAsIntent();
        RecyclerView cards = Robolectric.buildActivity(ProfileActivity.class, mineTab).setup().get().findViewById(R.id.recycler_view);
        List<?> items = ((MultiTypeAdapter) cards.getAdapter()).getItems();
        int at = 0;
        // The scan stops at the first ProfileMeCardTitle titled 下载中心, so at becomes that card's
        // adapter position.
        while (!(items.get(at) instanceof ProfileMeCardTitle) || !"下载中心".equals(((ProfileMeCardTitle) items.get(at)).getTitle())) {
            at++; // the "download centre" card
        }
        // A holder for that position is created and bound directly, so its item view can be
        // clicked whether or not the RecyclerView has laid it out.
        RecyclerView.ViewHolder downloads = cards.getAdapter().createViewHolder(cards, cards.getAdapter().getItemViewType(at));
        cards.getAdapter().bindViewHolder(downloads, at);
        downloads.itemView.performClick();
        DownloadListActivity centre = next(DownloadListActivity.class);
        // The group-file entry is the centre's last entry, and it is checked as visible in the
        // window.
        assertTrue(centre.findViewById(R.id.download_groupfile).getGlobalVisibleRect(new Rect())); // the last entry, on the screen
        centre.findViewById(R.id.download_lecture).performClick();
        DownloadLectureListActivity lectures = next(DownloadLectureListActivity.class);
        await(() -> lectures.findViewById(R.id.list_view) != null
                && ((ListView) lectures.findViewById(R.id.list_view)).getAdapter().getCount() > 0);
        // The list is read again once the await has seen it present and non-empty.
        ListView list = lectures.findViewById(R.id.list_view); // the first course's page: gwy
        EpisodeDownloadBean row = (EpisodeDownloadBean) list.getAdapter().getItem(0);
        assertEquals(1003L, row.getEpisodeId());

        // Edit mode is switched on first, so the row click that follows marks the row for the
        // delete button.
        lectures.findViewById(R.id.title_bar_right_text).performClick(); // edit
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        lectures.findViewById(R.id.edit_delete_btn).performClick();
        // The delete button queues a "delete" command for the service, which only takes effect
        // once runService runs it.
        runService(app, "delete");
        // The adapter's count includes footer views, so they are subtracted to count download rows
        // only.
        await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 0);
        assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount());
        // The database row is gone as well as the list row.
        assertNull(DownloadManager.queryDownload(dao, 1003L, "gwy"));
    }

    @Test
    public void replayDownloadedWhileTheCentreIsOpenShows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignIn.register("13900001453");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The lecture downloads page is opened by route while no download exists, so its first
        // page starts empty.
        Router.getInstance().open(app, "/download/lecture");
        DownloadLectureListActivity lectures = next(DownloadLectureListActivity.class);
        awaitTrue(() -> lectures.findViewById(R.id.list_view) != null);
        ListView list = lectures.findViewById(R.id.list_view); // the first course's page: gwy, still empty

        downloadReplay(app);
        // The list that is already open must update itself; the wait is for exactly one row beyond
        // the footers.
        awaitTrue(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1);
        assertEquals(1003L, ((EpisodeDownloadBean) list.getAdapter().getItem(0)).getEpisodeId());
    }
}
