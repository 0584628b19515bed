/*
 * Searches as a tourist from the quiz home. The test opens the search page, types a word, and
 * sends Enter. It waits until the results list holds a SearchResult, expects exactly one row, then
 * taps it. The tap must open SearchSolutionActivity, and its search_result extra must name
 * question 103.
 */
package com.vallenix.android.uni.activity.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.vallenix.android.AppTest;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.activity.question.QuestionActivityTest;
import com.vallenix.android.uni.activity.question.SearchSolutionActivity;
import com.vallenix.android.uni.data.list.SearchResult;

import org.junit.Test;

import unnamed.PageNavigator;

/** Question search from the quiz home: a word of a question's text finds it, and a tap opens its solution. */
public class QuestionSearchTest extends AppTest {

    @Test
    public void aWordOfTheTextFindsTheQuestion() throws Exception {
        Activity home = QuestionActivityTest.enterAsTourist();
        PageNavigator.openSearch("xingce", home, false);
        Activity search = StartApp.follow(home);
        EditText edit = search.findViewById(R.id.search_bar_edit);
        edit.setText("talent");
        // Enter is sent as a single ACTION_UP event, with no matching key-down before it.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        ListView list = search.findViewById(R.id.list_view);
        // Results arrive asynchronously. The wait holds until item 0 is a SearchResult, so the
        // list is not read while it is empty or holds some other kind of row.
        await(() -> list.getAdapter().getItem(0) instanceof SearchResult);
        assertEquals(1, list.getAdapter().getCount()); // question 103 only, no load-more footer after a short page

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity solution = StartApp.follow(search);
        assertTrue(solution instanceof SearchSolutionActivity);
        // The extra is checked only for containing 103, not for any exact form of the string.
        assertTrue(solution.getIntent().getStringExtra("search_result").contains("103"));
    }
}
