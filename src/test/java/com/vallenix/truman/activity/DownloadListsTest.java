/*
 * Two download checks, each as a newly registered user. The first downloads a handout from the
 * watch-history list and opens the download centre's handout tabs. It waits until the first page
 * lists episode 1003 alone, then taps it and checks that the viewer intent uses a content URI with
 * read permission granted. The second runs an HttpDownloader against a host that redirects
 * elsewhere and checks which request carried the session cookie.
 */
package com.vallenix.truman.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.vallenix.android.AppTest;
import com.vallenix.android.RedirectingHost;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.uni.activity.profile.DownloadListActivity;
import com.vallenix.truman.ui.adapter.DownloadMaterialItemView.DownloadMaterialEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.HttpDownloader;
import unnamed.R;
import unnamed.Router;
import unnamed.TikuHostConfig;
import unnamed.ViewListAdapter;

/** The download centre's handouts: a handout downloaded from a watch-history row shows in its course's page and opens in a viewer. */
public class DownloadListsTest extends AppTest {

    @Test
    public void downloadedHandoutIsListed() throws Exception {
        SignIn.register("13900002422");
        // Marks external storage as mounted for any code that checks its state before saving the
        // download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // lectures.json: 1003 "Reading" has been on and has handout m1003
        Router.getInstance().open(RuntimeEnvironment.getApplication(), "/my/history/episode/list");
        ListView history = next(HistoryEpisodesListActivity.class).findViewById(R.id.list_view);
        // The list has header rows, so the item count is taken from the wrapped adapter; once it
        // is above zero, the history has loaded.
        await(() -> history.getAdapter() != null && ((HeaderViewListAdapter) history.getAdapter()).getWrappedAdapter().getCount() > 0);
        // Builds the first row through the adapter and clicks its material area to start the
        // handout download.
        history.getAdapter().getView(0, null, history).findViewById(R.id.rl_bottom_material).performClick();

        Router.getInstance().open(RuntimeEnvironment.getApplication(), "/download/list");
        next(DownloadListActivity.class).findViewById(R.id.download_material).performClick();
        ViewPager pages = next(DownloadMaterialListActivity.class).findViewById(R.id.download_viewpager);
        List<Long> episodes = new ArrayList<>();
        await(() -> {
            episodes.clear();
            // The pager's adapter and first page arrive asynchronously; until both exist the poll
            // returns false and is retried.
            if (pages.getAdapter() == null || ((FragmentPagerItemAdapter) pages.getAdapter()).getPage(0) == null) {
                return false;
            }
            // the first course's page: gwy
            ListView list = ((FragmentPagerItemAdapter) pages.getAdapter()).getPage(0).getView().findViewById(R.id.list_view);
            Adapter adapter = list.getAdapter();
            // Unwraps the adapter only when headers were added, so this works with either list
            // setup.
            adapter = adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
            for (Object item : ((ViewListAdapter<?>) adapter).getItems()) {
                episodes.add(((DownloadMaterialEntry) item).getEpisodeId());
            }
            return !episodes.isEmpty();
        });
        // Exactly one entry, episode 1003, so no other handout was downloaded or listed.
        assertEquals(Collections.singletonList(1003L), episodes);
        // it opens in another app through a content URI that app may read (a file URI would throw there)
        ((FragmentPagerItemAdapter) pages.getAdapter()).getPage(0).getView().<ListView>findViewById(R.id.list_view).performItemClick(null, 0, 0);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        // Masks the flags, so the check holds whatever other flags are also set.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** A download from the app's own host that is sent on to another host: the app's cookies go to the first only. */
    @Test
    public void redirectToAnotherHostGetsNoCookies() throws Exception {
        SignIn.register("13900002423");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "redirected");
        List<String> cookies = RedirectingHost.cookiesOf(() -> new HttpDownloader(TikuHostConfig.getRootUrl() + "/file", file.getPath()).download());
        assertTrue(cookies.get(0).contains("sess="));
        // The list must be exactly two entries: the first request's value, which carries sess=,
        // followed by the text "null" for the redirected request.
        assertEquals(Arrays.asList(cookies.get(0), "null"), cookies);
    }
}
