package com.vallenix.android.essay.feature.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;

import com.vallenix.android.RedirectingHost;
import com.vallenix.android.essay.EssayApp;
import com.vallenix.android.essay.feature.smartcheck.data.PaperPdf;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.ApiUrls;
import unnamed.CallbackHttpDownloader;
import unnamed.PaperPdfCacheHelper;
import unnamed.PaperPdfDownloader;
import unnamed.R;
import unnamed.Router;

/**
 * The offline caches: a paper saved for offline reading is downloaded and then listed on the
 * papers tab of the cache list, with its name.
 */
public class CachesTest extends EssayApp {

    @Test
    public void savedPaperIsListed() throws Exception {
        // The device has its shared storage mounted; the paper is saved as the solution screen's
        // "download paper" does.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PaperPdfCacheHelper.savePaperPdf(101, 1, "2019年国考申论（副省级）", "zhenti", false, "type_paper");
        await(() -> PaperPdfDownloader.getInstance().isDownloaded(101, "zhenti", false));
        assertTrue(PaperPdfDownloader.getInstance().isDownloaded(101, "zhenti", false));

        CachesFragment tab = openPapers();
        assertEquals(2, tab.recyclerView.getAdapter().getItemCount());
        assertEquals("2019年国考申论（副省级）", ((PaperPdf) ((unnamed.LoadMoreAdapter) tab.recyclerView.getAdapter()).getItem(0)).getName());
    }

    /** A saved paper opens in another app through a content URI that app may read (a file URI would throw there). */
    @Test
    public void savedPaperOpensInAViewer() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PaperPdfCacheHelper.savePaperPdf(101, 1, "2019年国考申论（副省级）", "zhenti", true, "type_paper");
        await(() -> PaperPdfDownloader.getInstance().isDownloaded(101, "zhenti", true));
        CachesFragment papers = openPapers();
        papers.call((PaperPdf) ((unnamed.LoadMoreAdapter) papers.recyclerView.getAdapter()).getItem(0));
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** Opens the caches screen and waits for its papers page to list what is saved. */
    private CachesFragment openPapers() throws Exception {
        Router.getInstance().open(app, "/essay/cache/list");
        // Not made visible: the lists' pull-to-refresh scroller would spin on Robolectric's still
        // clock; the papers page is made as the pager makes it.
        CachesActivity activity = Robolectric.buildActivity(CachesActivity.class,
                shadowOf(app).getNextStartedActivity()).create().start().resume().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        pager.getAdapter().startUpdate(pager);
        CachesFragment papers = (CachesFragment) pager.getAdapter().instantiateItem(pager, 0);
        pager.getAdapter().finishUpdate(pager);
        await(() -> papers.recyclerView.getAdapter().getItemCount() > 0);
        return papers;
    }

    /** A paper from the app's own host that is sent on to another host: the app's cookies go to the first only. */
    @Test
    public void paperRedirectedToAnotherHostGetsNoCookies() throws Exception {
        File file = new File(app.getCacheDir(), "redirected");
        List<String> cookies = RedirectingHost.cookiesOf(() -> {
            new CallbackHttpDownloader(ApiUrls.TIKU_URL + "/file", file.getPath()).start();
            return null;
        });
        assertTrue(cookies.get(0).contains("sess="));
        assertEquals(Arrays.asList(cookies.get(0), "null"), cookies);
    }
}
