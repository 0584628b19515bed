package com.vallenix.android.uni.activity.paper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.vallenix.android.AppTest;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.activity.question.QuestionActivity;
import com.vallenix.android.uni.activity.question.QuestionActivityTest;
import com.vallenix.android.uni.data.paper.Paper;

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
        await(() -> list.getAdapter().getItem(0) instanceof Paper);
        assertEquals("2026 National exam paper", ((Paper) list.getAdapter().getItem(0)).getName());
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        QuestionActivity question = (QuestionActivity) StartApp.follow(papers);
        // The chapter page, the paper's three questions (101, 103, 104) and the answer card.
        assertEquals(5, ((ViewPager) question.findViewById(R.id.pager)).getAdapter().getCount());
    }
}
