/*
 * Downloads a paper's PDF from the papers list's context menu and checks the downloaded-PDF list.
 * External storage is marked mounted first, and the papers list is awaited until its adapter has
 * content. The first paper's row is long-pressed and the menu's first item is clicked. The router
 * then opens /download/paper/pdf, whose list must hold exactly one row.
 */
package com.vallenix.android.uni.activity.paper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.vallenix.android.AppTest;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.activity.question.QuestionActivityTest;
import com.vallenix.android.uni.ui.paper.PaperListAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.CourseManager;
import unnamed.PageNavigator;
import unnamed.Router;

/** Paper PDF: a long press on a paper downloads its PDF, which the downloaded-PDF list (/download/paper/pdf) then shows. */
public class PaperPdfTest extends AppTest {

    @Test
    public void longPressDownloadsThePdf() throws Exception {
        // The storage state must be set before the download starts, because the PDF is written to
        // external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // PDFs go to external storage
        Activity home = QuestionActivityTest.enterAsTourist();
        PageNavigator.openPapers(home, CourseManager.getInstance().getCurrentCourseId());
        Activity papers = StartApp.follow(home);
        ListView list = papers.findViewById(R.id.list_view);
        PaperListAdapter adapter = (PaperListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // hasContent is polled because the papers load asynchronously after the screen opens.
        await(adapter::hasContent);
        // Child views are indexed past the header count. With the banner loaded, the first paper
        // is child 1; with no banner, it is child 0.
        list.showContextMenuForChild(list.getChildAt(adapter.getHeaderCount())); // the first paper's row, after the banner's
        Dialog menu = ShadowDialog.getLatestDialog();
        // The menu's list is taken by the platform list id when the dialog has one; otherwise it
        // is read from the dialog as an AlertDialog.
        ListView items = menu.findViewById(android.R.id.list) != null ? menu.findViewById(android.R.id.list)
                : ((android.app.AlertDialog) menu).getListView();
        items.performItemClick(items.getChildAt(0), 0, 0); // "download"
        StartApp.follow(papers);

        Router.getInstance().open(papers, "/download/paper/pdf");
        Activity pdfs = StartApp.follow(papers);
        ListView downloaded = pdfs.findViewById(R.id.list_view);
        // Exactly one row means the single PDF downloaded above, with nothing else in the list.
        assertEquals(1, downloaded.getAdapter().getCount());
    }
}
