/*
 * Runs the mistake book end to end, with each step reached from the screen the step before it
 * opened. bookWithOneMistake enters as a tourist and creates a one-question keypoint exercise. It
 * answers that question wrong through choose, submits it, then opens the error history and taps
 * its single keypoint row. choose finds the fragment of the wanted type, and option walks its view
 * tree depth-first to click the n-th OptionItem. The test reaches WrongSolutionActivity from the
 * book, checks that the keypoint extra names question 103, deletes the question, and expects the
 * course's error keypoints to be empty.
 */
package com.vallenix.android.uni.activity.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.vallenix.android.AppTest;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.activity.question.QuestionActivity;
import com.vallenix.android.uni.activity.question.QuestionActivityTest;
import com.vallenix.android.uni.activity.question.WrongSolutionActivity;
import com.vallenix.android.uni.api.ListCategoriesApi;
import com.vallenix.android.uni.api.question.CreateExerciseApi;
import com.vallenix.android.uni.fragment.UniQuestionFragment;
import com.vallenix.android.uni.ui.question.OptionItem;

import org.junit.Test;

import unnamed.CourseManager;
import unnamed.KeypointCache;
import unnamed.PageNavigator;

/** Mistake book (menu u_error): a question answered wrong in an exercise is listed under its keypoint, opened and removed (redo: MistakeRedoTest). */
public class MistakeBookTest extends AppTest {

    /** Taps the option of the given index under the fragments of the given type. */
    static void choose(FragmentActivity screen, Class<?> type, int index) {
        // Only the first fragment of the given type that already has a view is used; if no such
        // fragment exists, the method returns without clicking anything.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                // The one-element array is a counter shared by every level of the recursion, so
                // the index counts OptionItems across the whole view tree in depth-first order
                // rather than among one parent's children.
                option(f.getView(), new int[] {index}).performClick();
                return;
            }
        }
    }

    private static OptionItem option(View view, int[] left) {
        // The post-decrement compares before it subtracts. With index 2, the first OptionItem
        // turns 2 into 1, the second turns 1 into 0, and the third matches 0, so the third
        // OptionItem in tree order is returned.
        if (view instanceof OptionItem && left[0]-- == 0) {
            return (OptionItem) view;
        }
        // The instanceof test in the loop condition means a plain View has no children to search
        // and falls through to return null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            OptionItem found = option(((ViewGroup) view).getChildAt(i), left);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A tourist answers "Reading"'s one question (103, right answer option 1) with option 2; the book then lists its keypoint. */
    static Activity bookWithOneMistake() throws Exception {
        Activity home = QuestionActivityTest.enterAsTourist();
        int course = CourseManager.getInstance().getCurrentCourseId();
        // The exercise is created for the course id read above and opened from home; the follow
        // below picks up the question screen it starts.
        PageNavigator.openCreateExerciseFrom(home, course, CreateExerciseApi.KeypointExerciseApi.keypointFormWithLimit(12, 1), 2);
        FragmentActivity question = (FragmentActivity) StartApp.follow(home);
        // Index 2 is the third option. The method's note gives option 1 as the right answer, so
        // this records a wrong answer.
        choose(question, UniQuestionFragment.class, 2);
        StartApp.follow(question);
        // Committing submits the exercise. This is what puts the wrongly answered question into
        // the book that is opened next.
        question.findViewById(R.id.commit).performClick();
        StartApp.follow(question);

        // The Error exercise type opens the history list of mistakes for the same course as the
        // exercise above.
        PageNavigator.openHistoryDetail(home, course, HistoryDetailActivity.ExerciseType.Error);
        Activity book = StartApp.follow(home);
        ListView tree = book.findViewById(R.id.tree_view);
        assertEquals(1, tree.getAdapter().getCount()); // "Verbal understanding", folded over "Reading"
        // Row 0 is clicked with a freshly built view, and the book is returned without following.
        // Callers follow it themselves to reach the screen this tap starts.
        tree.performItemClick(tree.getAdapter().getView(0, null, tree), 0, 0);
        return book;
    }

    @Test
    public void wrongAnswerIsListedAndRemoved() throws Exception {
        WrongSolutionActivity wrong = (WrongSolutionActivity) StartApp.follow(bookWithOneMistake());
        int course = CourseManager.getInstance().getCurrentCourseId();
        // The keypoint extra is matched on the bracketed id, so 103 must appear as [103] inside
        // the string.
        assertTrue(wrong.getIntent().getStringExtra("keypoint").contains("[103]"));

        wrong.findViewById(R.id.barDeleteBtn).performClick();
        StartApp.follow(wrong);
        assertTrue(wrong.isFinishing());
        // After the only mistake is deleted, the ERROR filter must give no keypoints for the
        // course.
        assertTrue(KeypointCache.getInstance().fetchKeypoints(course, ListCategoriesApi.Filter.ERROR).isEmpty());
    }
}
