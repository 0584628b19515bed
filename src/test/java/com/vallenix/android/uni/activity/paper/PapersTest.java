package com.vallenix.android.uni.activity.paper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.vallenix.android.uni.R;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.activity.question.QuestionActivity;
import com.vallenix.android.uni.data.paper.Paper;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import unnamed.CourseManager;
import unnamed.PageNavigator;

/** Past papers (menu "paper"): the course's papers are listed, and a tap starts an exercise on the paper's questions. */
@RunWith(RobolectricTestRunner.class)
public class PapersTest {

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
    public void aPaperStartsAnExercise() throws Exception {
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
        assertEquals("2026 National exam paper", ((Paper) list.getAdapter().getItem(0)).getName());
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        QuestionActivity question = (QuestionActivity) StartApp.follow(papers);
        // The chapter page, the paper's three questions (101, 103, 104) and the answer card.
        assertEquals(5, ((ViewPager) question.findViewById(R.id.pager)).getAdapter().getCount());
    }
}
