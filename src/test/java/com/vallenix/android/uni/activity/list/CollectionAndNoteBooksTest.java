package com.vallenix.android.uni.activity.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.vallenix.android.AppTest;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.activity.question.CollectSolutionActivity;
import com.vallenix.android.uni.activity.question.NoteSolutionActivity;
import com.vallenix.android.uni.activity.question.QuestionActivityTest;
import com.vallenix.android.uni.data.question.note.Note;

import org.junit.Test;

import unnamed.CollectAddRequest;
import unnamed.CourseManager;
import unnamed.NoteRequest;
import unnamed.PageNavigator;

/** Collection and note books (menus u_collect, u_note): a collected and a noted question are listed under their keypoint and open for browsing. */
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

    @Test
    public void collectedAndNotedQuestionsAreListed() throws Exception {
        Activity home = QuestionActivityTest.enterAsTourist();
        // As the solution screens' favourite button and note editor send them.
        new CollectAddRequest("xingce", 104).syncCall(null);
        Note note = Note.emptyNote(105);
        note.setContent("Fibonacci: add the two before.");
        new NoteRequest(CourseManager.getInstance().getCurrentCourseId(), note, null).syncCall(null);

        Activity collected = openBook(home, HistoryDetailActivity.ExerciseType.Collect);
        assertTrue(collected instanceof CollectSolutionActivity);
        assertTrue(collected.getIntent().getStringExtra("keypoint").contains("[104]"));
        Activity noted = openBook(home, HistoryDetailActivity.ExerciseType.Note);
        assertTrue(noted instanceof NoteSolutionActivity);
        assertTrue(noted.getIntent().getStringExtra("keypoint").contains("[105]"));
    }
}
