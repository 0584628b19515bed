/*
 * Robolectric tests of the lectures tab, which is built directly as an activity. The first test
 * waits for the course pager, then forces a measure and layout so the first page creates its rows.
 * It gathers those rows with collect() and checks their titles. The second test clicks the tab's
 * search, builds the started search screen, taps a hot word and reads the titles of the results.
 */
package com.vallenix.truman.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.live.puzzle.R;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.vallenix.android.AppTest;
import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.truman.ui.adapter.LectureAllItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.ViewListAdapter;

/** The lectures tab: a tab per open course with its lectures as item views bound from the server's goods; its search. */
public class LectureStoreTest extends AppTest {
    /**
     * Depth-first walk that gathers LectureAllItemView instances in child order, so the first item
     * in the list is the first in the view tree. It does not look inside a matched item. A null
     * view matches neither instanceof test and adds nothing.
     */
    private static void collect(View view, List<LectureAllItemView> items) {
        if (view instanceof LectureAllItemView) {
            items.add((LectureAllItemView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), items);
            }
        }
    }

    @Test
    public void listsTheLecturesOfEachCourse() throws Exception {
        SignIn.tourist();
        // Home hosts this screen as its lectures tab.
        LectureAllActivity lectures = Robolectric.buildActivity(LectureAllActivity.class).setup().visible().get();
        ViewPager pages = lectures.findViewById(R.id.course_lecture_container);
        // Two pages are expected, one per open course.
        awaitTrue(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        // The course pages get the room below the course tabs.
        awaitTrue(() -> pages.getHeight() > 0);
        assertEquals("Civil service", pages.getAdapter().getPageTitle(0).toString());

        List<LectureAllItemView> items = new ArrayList<>();
        awaitTrue(() -> {
            // ListView creates row views only during layout. An exact 1080 by 4000 pass gives the
            // page enough height to lay out both lecture rows.
            pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            pages.layout(0, 0, 1080, 4000);
            // The condition runs again on each poll, so items from an earlier attempt are dropped
            // first.
            items.clear();
            // Before the fragment has created its view, getView() returns null and collect adds
            // nothing, so the loop keeps waiting.
            View first = ((FragmentPagerItemAdapter) pages.getAdapter()).getPage(0).getView();
            collect(first, items);
            return items.size() == 2;
        });
        assertEquals("Aptitude test live class", ((TextView) items.get(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Essay writing class", ((TextView) items.get(1).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void searchFromTheTabFindsALectureByAHotWord() throws Exception {
        SignIn.tourist();
        Robolectric.buildActivity(LectureAllActivity.class).setup().get().findViewById(R.id.fixed_tabs_search).performClick();
        // The search button's click only queues the search screen's intent, which is then built by
        // hand.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LectureSearchActivity search = Robolectric.buildActivity(LectureSearchActivity.class, open).setup().get();
        ViewGroup hotWords = search.findViewById(R.id.hot_search_words);
        // Both hot words must be shown before the first one is tapped.
        awaitTrue(() -> hotWords.getChildCount() == 2);
        // lectures.json: hot words "aptitude", "essay"; the first matches one lecture's title.
        hotWords.getChildAt(0).performClick();
        ListView results = search.findViewById(R.id.list_view);
        List<String> titles = new ArrayList<>();
        // The results start empty and fill after the search returns. The wait ends at the first
        // non-empty result, and the assert below then requires exactly one title.
        awaitTrue(() -> {
            titles.clear();
            ListAdapter adapter = results.getAdapter();
            if (adapter instanceof HeaderViewListAdapter) {
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            for (Object item : ((ViewListAdapter<?>) adapter).getItems()) {
                titles.add(((Lecture) item).getTitle());
            }
            return !titles.isEmpty();
        });
        assertEquals(Collections.singletonList("Aptitude test live class"), titles);
    }
}
