/*
 * One Robolectric test of batch download. It opens lecture 101's episode list, finds the download
 * entry among the inner adapter's header rows and opens the selection panel. It checks which
 * episodes are offered, selects one, confirms the download and waits until the database row for
 * that episode reaches STATUS_END. It then opens the download centre and finds the episode under
 * the downloaded lectures. rows() is used for both the episode list and the selection list.
 */
package com.vallenix.truman.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.module.video.table.DbHelper;
import com.vallenix.android.module.video.table.EpisodeDownloadBean;
import com.vallenix.android.uni.activity.profile.DownloadListActivity;
import com.vallenix.truman.activity.DownloadLectureListActivity;
import com.vallenix.truman.activity.LectureEpisodeListActivity;
import com.vallenix.truman.ui.adapter.EpisodeDownloadItemView.EpisodeDownloadEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.DownloadManager;
import unnamed.R;
import unnamed.Router;
import unnamed.ViewListAdapter;

/**
 * Batch download from a lecture's episode list: the header's download entry offers the ended episodes, and the
 * chosen one downloads and shows in the download centre.
 */
public class DownloadSelectTest extends AppTest {

    /**
     * Unwraps a HeaderViewListAdapter and casts the result to ViewListAdapter. Another adapter
     * type fails the cast.
     */
    private static ViewListAdapter<?> rows(ListView list) {
        Adapter adapter = list.getAdapter();
        return (ViewListAdapter<?>) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
    }

    @Test
    public void chosenEpisodeIsDownloaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignIn.register("13900002451");
        // Marks external storage as mounted before the screen opens, so code that reads the
        // storage state sees it as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Router.getInstance().open(app, "/gwy/lecture/101/episode/list");
        LectureEpisodeListActivity episodes = next(LectureEpisodeListActivity.class);
        ListView list = episodes.findViewById(R.id.lecture_list);
        View[] entry = new View[1];
        // Looks through the inner adapter's own header positions, 0 up to getHeaderCount() - 1,
        // for a row that holds the download entry. The condition is false while the adapter is
        // unset or no header has the entry.
        awaitTrue(() -> {
            for (int i = 0; list.getAdapter() != null && i < rows(list).getHeaderCount(); i++) {
                // The view is built by the adapter here, not taken from the list's children, and
                // its entry is what gets clicked.
                entry[0] = rows(list).getView(i, null, list).findViewById(R.id.layout_download_entry);
                if (entry[0] != null) {
                    return true;
                }
            }
            return false;
        });
        entry[0].performClick();
        View select = episodes.findViewById(R.id.download_container);
        // The panel is filled in after the click; the download button shows that it is ready.
        awaitTrue(() -> select.findViewById(R.id.btn_download) != null);

        // lectures.json: of lecture 101's episodes only 1003 "Reading" has ended (the others are to come)
        ListView selectList = select.findViewById(R.id.list_view);
        List<Long> offered = new ArrayList<>();
        for (Object item : rows(selectList).getItems()) {
            offered.add(((EpisodeDownloadEntry) item).getEpisode().getId());
        }
        assertEquals(Collections.singletonList(1003L), offered);
        // The first data row sits right after the inner adapter's header rows. Clicking it selects
        // the one offered episode, and that selection enables the download button.
        rows(selectList).getView(rows(selectList).getHeaderCount(), null, selectList).performClick();
        assertTrue(select.findViewById(R.id.btn_download).isEnabled());
        select.findViewById(R.id.btn_download).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // not on Wi-Fi: the user confirms
        RuntimeExceptionDao<EpisodeDownloadBean, Integer> dao = DbHelper.createDao(EpisodeDownloadBean.class);
        // The download is done when the table has a row for episode 1003 under the gwy prefix and
        // its status is STATUS_END.
        awaitTrue(() -> DownloadManager.queryDownload(dao, 1003L, "gwy") != null
                && DownloadManager.queryDownload(dao, 1003L, "gwy").getStatus() == EpisodeDownloadBean.STATUS_END);
        // The selection panel is hidden once the download has been started.
        assertEquals(View.GONE, select.getVisibility());

        Router.getInstance().open(app, "/download/list");
        next(DownloadListActivity.class).findViewById(R.id.download_lecture).performClick();
        DownloadLectureListActivity lectures = next(DownloadLectureListActivity.class);
        awaitTrue(() -> lectures.findViewById(R.id.list_view) != null
                && ((ListView) lectures.findViewById(R.id.list_view)).getAdapter().getCount() > 0);
        ListView downloads = lectures.findViewById(R.id.list_view); // the first course's page: gwy
        // The first row of the download list is the episode downloaded above.
        assertEquals(1003L, ((EpisodeDownloadBean) downloads.getAdapter().getItem(0)).getEpisodeId());
    }
}
