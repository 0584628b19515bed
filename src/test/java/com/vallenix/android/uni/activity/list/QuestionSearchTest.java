package com.vallenix.android.uni.activity.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.vallenix.android.uni.R;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.activity.question.SearchSolutionActivity;
import com.vallenix.android.uni.data.list.SearchResult;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import unnamed.PageNavigator;

/** Question search from the quiz home: a word of a question's text finds it, and a tap opens its solution. */
@RunWith(RobolectricTestRunner.class)
public class QuestionSearchTest {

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
    public void aWordOfTheTextFindsTheQuestion() throws Exception {
        Activity home = StartApp.launch();
        home.findViewById(R.id.tourist).performClick();
        home = StartApp.follow(home);
        PageNavigator.openSearch("xingce", home, false);
        Activity search = StartApp.follow(home);
        EditText edit = search.findViewById(R.id.search_bar_edit);
        edit.setText("talent");
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        ListView list = search.findViewById(R.id.list_view);
        for (int i = 0; i < 400 && !(list.getAdapter().getItem(0) instanceof SearchResult); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(1, list.getAdapter().getCount()); // question 103 only, no load-more footer after a short page

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity solution = StartApp.follow(search);
        assertTrue(solution instanceof SearchSolutionActivity);
        assertTrue(solution.getIntent().getStringExtra("search_result").contains("103"));
    }
}
