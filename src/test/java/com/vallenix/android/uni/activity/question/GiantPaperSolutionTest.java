/*
 * Opens the papers list of the current course as a tourist, waits for its adapter to fill, and
 * takes the first paper. That paper is then opened through the router on its solution route, with
 * the Paper object passed along as a parameter. The test then waits until the solutions pager
 * holds one page per question of the paper's sheet.
 */
package com.vallenix.android.uni.activity.question;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.vallenix.android.AppTest;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.paper.PapersActivity;
import com.vallenix.android.uni.data.paper.Paper;
import com.vallenix.android.uni.ui.paper.PaperListAdapter;

import org.junit.Test;

import unnamed.CourseManager;
import unnamed.PageNavigator;
import unnamed.RouteRequest;
import unnamed.Router;

/** A paper's solutions page (route /{course}/giant/paper/{id}/solution, as the paper lists open it for interview courses) shows the paper's questions from its sheet. */
public class GiantPaperSolutionTest extends AppTest {

    @Test
    public void paperSolutionsFollowItsSheet() throws Exception {
        Activity home = QuestionActivityTest.enterAsTourist();
        PageNavigator.openPapers(home, CourseManager.getInstance().getCurrentCourseId());
        PapersActivity papers = next(PapersActivity.class);
        ListView list = papers.findViewById(R.id.list_view);
        // The papers' rows follow the adapter's header rows (the banner, once it has come).
        PaperListAdapter adapter = (PaperListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        awaitTrue(adapter::hasContent);
        Paper paper = adapter.getFirstItem(); // 601: questions 101, 103, 104

        // With paper 601 the URL reads /<prefix>/giant/paper/601/solution, where the prefix is the
        // current course's.
        Router.getInstance().open(papers, new RouteRequest.Builder().setUrl(String.format("/%s/giant/paper/%s/solution",
                CourseManager.getInstance().getCurrentPrefix(), paper.getId())).putParam("paper", paper).build());
        GiantPaperSolutionActivity solution = next(GiantPaperSolutionActivity.class);
        ViewPager pager = solution.findViewById(R.id.question_viewpager);
        // The pager has no adapter until the solutions arrive, hence the null check inside the
        // wait.
        awaitTrue(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // The id is checked last to tie the count of three pages to the paper they came from.
        assertEquals(601, paper.getId());
    }
}
