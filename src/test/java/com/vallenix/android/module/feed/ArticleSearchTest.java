/*
 * Opens the search screen by route, types a word and presses Enter, then expects exactly one
 * result, with the matching title.
 */
package com.vallenix.android.module.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.feed.activity.SearchActivity;
import com.vallenix.android.module.feed.model.Article;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.R;
import unnamed.Router;

/** Article search (route /article/search): a word of a title finds that article, and only it. */
public class ArticleSearchTest extends AppTest {
    @Test
    public void searchFindsArticleByTitleWord() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().open(app, "/article/search");
        // Router only records the start request; the activity is built from that intent so it gets
        // the route's extras.
        Intent intent = shadowOf(app).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();

        EditText edit = search.findViewById(R.id.search_bar_edit);
        edit.setText("charts");
        // The search is submitted through a key event on the edit box, not a button; a single
        // key-up Enter is sent here.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));

        ListView list = search.findViewById(R.id.article_search_list);
        await(() -> list.getAdapter().getCount() != 0);
        // Counting only starts once the count is non-zero, so an exact count of 1 checks that no
        // other article matched.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Reading charts quickly", ((Article) list.getAdapter().getItem(0)).getTitle());
    }
}
