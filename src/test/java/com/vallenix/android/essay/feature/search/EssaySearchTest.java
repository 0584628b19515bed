/*
 * Drives the essay search screen under Robolectric: it opens the screen through the router, types
 * one word into the search bar and sends Enter, then picks the question and paper result fragments
 * out of the activity's fragments and waits for both count views to fill before checking totals
 * and first items. The second test recreates the activity before searching, so the lists that must
 * answer are the restored fragments. first reads item 0 from a fragment's list adapter.
 */
package com.vallenix.android.essay.feature.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;

import com.vallenix.android.essay.EssayApp;

import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.LoadMoreAdapter;
import unnamed.R;
import unnamed.Router;

/**
 * Essay search: one word typed in the search bar finds the paper on that topic in one tab and the
 * question that asks about it in the other.
 */
public class EssaySearchTest extends EssayApp {

    /**
     * Reads the adapter's item rather than a laid-out row, so it does not depend on what is on
     * screen; it casts to LoadMoreAdapter and fails if the list holds no item 0.
     */
    private static Object first(SearchBaseFragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.list_view);
        return ((LoadMoreAdapter) list.getAdapter()).getItem(0);
    }

    @Test
    public void aWordFindsAPaperAndAQuestion() throws Exception {
        Router.getInstance().open(app, "/essay/search");
        EssaySearchActivity activity = Robolectric.buildActivity(EssaySearchActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().visible().get();
        EditText edit = activity.findViewById(R.id.search_bar_edit);
        edit.setText("乡村振兴");
        // Only the key-up of Enter is dispatched, and the search is expected to start from it
        // alone.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));

        SearchQuestionListFragment questions = null;
        SearchPaperListFragment papers = null;
        // A fragment of another type leaves the earlier match in place, so the last fragment of
        // each type wins; a type not found stays null and the await below would then throw.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            questions = f instanceof SearchQuestionListFragment ? (SearchQuestionListFragment) f : questions;
            papers = f instanceof SearchPaperListFragment ? (SearchPaperListFragment) f : papers;
        }
        // Copied into effectively final locals so the lambda given to await can capture them.
        SearchQuestionListFragment q = questions;
        SearchPaperListFragment p = papers;
        // Both counts are awaited because the two lists load on their own; asserting on one alone
        // could read an empty text.
        await(() -> q.countView.getText().length() > 0 && p.countView.getText().length() > 0);
        assertEquals("共搜到 1 条相关结果", q.countView.getText().toString());
        assertEquals(10102, ((SearchQuestionItem) first(q)).getQuestionId());
        assertEquals("共搜到 1 条相关结果", p.countView.getText().toString());
        assertEquals(101, ((SearchPaperItem) first(p)).getPaperId());
    }

    @Test
    public void aSearchAfterTheScreenTurnsReachesTheShownLists() throws Exception {
        // The screen is turned: the activity is made again and its fragments are restored.
        Router.getInstance().open(app, "/essay/search");
        EssaySearchActivity activity = Robolectric.buildActivity(EssaySearchActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().visible().recreate().get();
        EditText edit = activity.findViewById(R.id.search_bar_edit);
        edit.setText("乡村振兴");
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));

        int lists = 0;
        // Every SearchBaseFragment counts, so the check for exactly 2 fails if recreation left
        // extra fragments or lost one.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchBaseFragment) {
                lists++;
                SearchBaseFragment list = (SearchBaseFragment) f;
                await(() -> list.countView.getText().length() > 0);
                assertEquals("共搜到 1 条相关结果", list.countView.getText().toString());
            }
        }
        assertEquals(2, lists);
    }
}
