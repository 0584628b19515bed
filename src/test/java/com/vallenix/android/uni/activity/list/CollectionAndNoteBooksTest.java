package com.vallenix.android.uni.activity.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.vallenix.android.AppTest;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.activity.question.CollectSolutionActivity;
import com.vallenix.android.uni.activity.question.NoteSolutionActivity;
import com.vallenix.android.uni.activity.question.QuestionActivityTest;
import com.vallenix.android.uni.data.question.note.Note;
import com.vallenix.android.uni.fragment.dialog.PageSeekDialogFragment;
import com.vallenix.android.uni.fragment.dialog.QuestionMoreDialogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import unnamed.CollectAddRequest;
import unnamed.CollectManager;
import unnamed.CourseManager;
import unnamed.NoteRequest;
import unnamed.PageNavigator;

/** Collection and note books (menus u_collect, u_note): a collected and a noted question are listed under their keypoint and open for browsing, with their bar. */
public class CollectionAndNoteBooksTest extends AppTest {

    /** Opens the book, checks its one root row and opens it; returns the screen that shows its questions. */
    private static Activity openBook(Activity home, HistoryDetailActivity.ExerciseType type) throws Exception {
        PageNavigator.openHistoryDetail(home, CourseManager.getInstance().getCurrentCourseId(), type);
        Activity book = StartApp.follow(home);
        ListView tree = book.findViewById(R.id.tree_view);
        assertEquals(1, tree.getAdapter().getCount()); // "Quantitative relations"
        tree.performItemClick(tree.getAdapter().getView(0, null, tree), 0, 0);
        return StartApp.follow(book);
    }

    /** Taps the solution bar's progress, favourite and more buttons: page seek, the collected question uncollected on the server, more dialog. */
    private static void tapBar(Activity screen, int progress, int favorite, int more, int question) throws Exception {
        awaitTrue(() -> CollectManager.getInstance().isCollected("xingce", question));
        screen.findViewById(progress).performClick();
        screen.findViewById(favorite).performClick();
        screen.findViewById(more).performClick();
        awaitTrue(() -> !CollectManager.getInstance().isCollected("xingce", question));
        assertNotNull(((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(PageSeekDialogFragment.class.getSimpleName()));
        assertNotNull(((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(QuestionMoreDialogFragment.class.getSimpleName()));
    }

    @Test
    public void collectedQuestionIsListedAndItsBarWorks() throws Exception {
        Activity home = QuestionActivityTest.enterAsTourist();
        new CollectAddRequest("xingce", 104).syncCall(null); // as the solution screens' favourite button sends it
        Activity collected = openBook(home, HistoryDetailActivity.ExerciseType.Collect);
        assertTrue(collected instanceof CollectSolutionActivity);
        assertTrue(collected.getIntent().getStringExtra("keypoint").contains("[104]"));
        tapBar(collected, R.id.bar_progress, R.id.bar_favorite, R.id.bar_more, 104);
    }

    @Test
    public void notedQuestionIsListedAndItsBarWorks() throws Exception {
        Activity home = QuestionActivityTest.enterAsTourist();
        new CollectAddRequest("xingce", 105).syncCall(null);
        Note note = Note.emptyNote(105);
        note.setContent("Fibonacci: add the two before.");
        new NoteRequest(CourseManager.getInstance().getCurrentCourseId(), note, null).syncCall(null);
        Activity noted = openBook(home, HistoryDetailActivity.ExerciseType.Note);
        assertTrue(noted instanceof NoteSolutionActivity);
        assertTrue(noted.getIntent().getStringExtra("keypoint").contains("[105]"));
        tapBar(noted, R.id.progress, R.id.favorite, R.id.more, 105);
    }

    @Test
    public void keypointWithNothingLeftSaysSoAndCloses() throws Exception {
        Activity home = QuestionActivityTest.enterAsTourist();
        // A keypoint whose collected questions have all been uncollected since the book was listed.
        PageNavigator.openCollectSolutions(home, CourseManager.getInstance().getCurrentCourseId(), "{\"id\":3,\"questionIds\":[]}", 0);
        Activity collected = StartApp.follow(home);
        assertTrue(collected instanceof CollectSolutionActivity);
        assertTrue(collected.isFinishing());
        assertEquals(collected.getString(R.string.collect_solution_error), ShadowToast.getTextOfLatestToast());
    }
}
