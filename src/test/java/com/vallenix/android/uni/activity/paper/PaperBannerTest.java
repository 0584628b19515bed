package com.vallenix.android.uni.activity.paper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.vip.membercenter.MemberActivity;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.question.QuestionActivityTest;
import com.vallenix.android.uni.ui.paper.PaperListAdapter;

import org.junit.Test;

import unnamed.CourseManager;
import unnamed.PageNavigator;

/** The recommended papers' banner (the course's banner of type 2): it heads the list, and a tap opens its url's route. */
public class PaperBannerTest extends AppTest {

    @Test
    public void bannerHeadsTheListAndOpensItsUrl() throws Exception {
        Activity home = QuestionActivityTest.enterAsTourist();
        PageNavigator.openPapers(home, CourseManager.getInstance().getCurrentCourseId());
        PapersActivity papers = next(PapersActivity.class);
        ListView list = papers.findViewById(R.id.list_view);
        PaperListAdapter adapter = (PaperListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        awaitTrue(() -> adapter.getHeaderCount() == 1);
        adapter.getView(0, null, list).findViewById(R.id.banner_image).performClick(); // url /xingce/member/center
        assertEquals(MemberActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
