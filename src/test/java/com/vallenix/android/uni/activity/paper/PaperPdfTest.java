package com.vallenix.android.uni.activity.paper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.vallenix.android.uni.R;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.data.paper.Paper;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;
import unnamed.CourseManager;
import unnamed.PageNavigator;
import unnamed.Router;

/** Paper PDF: a long press on a paper downloads its PDF, which the downloaded-PDF list (/download/paper/pdf) then shows. */
@RunWith(RobolectricTestRunner.class)
public class PaperPdfTest {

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

    @Test
    public void longPressDownloadsThePdf() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // PDFs go to external storage
        Activity home = StartApp.launch();
        home.findViewById(R.id.tourist).performClick();
        home = StartApp.follow(home);
        PageNavigator.openPapers(home, CourseManager.getInstance().getCurrentCourseId());
        Activity papers = StartApp.follow(home);
        ListView list = papers.findViewById(R.id.list_view);
        for (int i = 0; i < 400 && !(list.getAdapter().getItem(0) instanceof Paper); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        list.showContextMenuForChild(list.getChildAt(0));
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = menu.findViewById(android.R.id.list) != null ? menu.findViewById(android.R.id.list)
                : ((android.app.AlertDialog) menu).getListView();
        items.performItemClick(items.getChildAt(0), 0, 0); // "download"
        StartApp.follow(papers);

        Router.getInstance().open(papers, "/download/paper/pdf");
        Activity pdfs = StartApp.follow(papers);
        ListView downloaded = pdfs.findViewById(R.id.list_view);
        assertEquals(1, downloaded.getAdapter().getCount());
    }
}
