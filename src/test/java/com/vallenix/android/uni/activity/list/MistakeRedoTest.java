package com.vallenix.android.uni.activity.list;

import static com.vallenix.android.uni.activity.list.MistakeBookTest.bookWithOneMistake;
import static com.vallenix.android.uni.activity.list.MistakeBookTest.choose;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.vallenix.android.AppTest;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.fragment.UniSolutionFragment;

import org.junit.Test;

/**
 * Redo in the mistake book: its keypoint opens the wrong questions to be answered again (WrongSolutionActivity, as
 * the book's practice); a question redone right leaves the book, which lists it no more.
 */
public class MistakeRedoTest extends AppTest {

    @Test
    public void rightRedoLeavesTheBook() throws Exception {
        Activity book = bookWithOneMistake();
        choose((FragmentActivity) StartApp.follow(book), UniSolutionFragment.class, 1);
        ListView tree = book.findViewById(R.id.tree_view);
        await(() -> tree.getAdapter().getCount() == 0); // the book reloads on the app's decrease.wrong.question
        assertEquals(0, tree.getAdapter().getCount());
    }
}
