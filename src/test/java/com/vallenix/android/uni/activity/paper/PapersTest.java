package com.vallenix.android.uni.activity.paper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.vallenix.android.AppTest;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.activity.question.QuestionActivity;
import com.vallenix.android.uni.activity.question.QuestionActivityTest;
import com.vallenix.android.uni.ui.paper.PaperListAdapter;

import org.junit.Test;

import unnamed.CourseManager;
import unnamed.PageNavigator;

/** Past papers (menu "paper"): the course's papers are listed, and a tap starts an exercise on the paper's questions. */
public class PapersTest extends AppTest {

    @Test
    public void aPaperStartsAnExercise() throws Exception {
        Activity home = QuestionActivityTest.enterAsTourist();
        PageNavigator.openPapers(home, CourseManager.getInstance().getCurrentCourseId());
        Activity papers = StartApp.follow(home);
        ListView list = papers.findViewById(R.id.list_view);
        PaperListAdapter adapter = (PaperListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        await(adapter::hasContent);
        assertEquals("2026 National exam paper", adapter.getFirstItem().getName());
        assertEquals(2, adapter.getDataCount());

        int first = adapter.getHeaderCount(); // the papers' rows follow the banner's, once it has come
        list.performItemClick(list.getAdapter().getView(first, null, list), first, 0);
        QuestionActivity question = (QuestionActivity) StartApp.follow(papers);
        // The chapter page, the paper's three questions (101, 103, 104) and the answer card.
        assertEquals(5, ((ViewPager) question.findViewById(R.id.pager)).getAdapter().getCount());
    }
}
