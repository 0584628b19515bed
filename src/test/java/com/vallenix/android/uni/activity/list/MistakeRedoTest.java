package com.vallenix.android.uni.activity.list;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.vallenix.android.AppTest;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.api.question.CreateExerciseApi;
import com.vallenix.android.uni.fragment.UniQuestionFragment;
import com.vallenix.android.uni.fragment.UniSolutionFragment;
import com.vallenix.android.uni.ui.question.OptionItem;

import org.junit.Test;

import unnamed.CourseManager;
import unnamed.PageNavigator;

/**
 * Redo in the mistake book: its keypoint opens the wrong questions to be answered again (WrongSolutionActivity, as
 * the book's practice); a question redone right leaves the book, which lists it no more.
 */
public class MistakeRedoTest extends AppTest {

    /** Taps the option of the given index under the fragments of the given type. */
    private static void choose(FragmentActivity screen, Class<?> type, int index) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                option(f.getView(), new int[] {index}).performClick();
                return;
            }
        }
    }

    private static OptionItem option(View view, int[] left) {
        if (view instanceof OptionItem && left[0]-- == 0) {
            return (OptionItem) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            OptionItem found = option(((ViewGroup) view).getChildAt(i), left);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void rightRedoLeavesTheBook() throws Exception {
        Activity home = StartApp.launch();
        home.findViewById(R.id.tourist).performClick();
        home = StartApp.follow(home);
        int course = CourseManager.getInstance().getCurrentCourseId();
        // "Reading" holds one question (103, right answer option 1): answered with option 2, redone with option 1.
        PageNavigator.openCreateExerciseFrom(home, course, CreateExerciseApi.KeypointExerciseApi.keypointFormWithLimit(12, 1), 2);
        FragmentActivity question = (FragmentActivity) StartApp.follow(home);
        choose(question, UniQuestionFragment.class, 2);
        StartApp.follow(question);
        question.findViewById(R.id.commit).performClick();
        StartApp.follow(question);

        PageNavigator.openHistoryDetail(home, course, HistoryDetailActivity.ExerciseType.Error);
        Activity book = StartApp.follow(home);
        ListView tree = book.findViewById(R.id.tree_view);
        assertEquals(1, tree.getAdapter().getCount());
        tree.performItemClick(tree.getAdapter().getView(0, null, tree), 0, 0);
        FragmentActivity redo = (FragmentActivity) StartApp.follow(book);
        choose(redo, UniSolutionFragment.class, 1);
        await(() -> tree.getAdapter().getCount() == 0); // the book reloads on the app's decrease.wrong.question
        assertEquals(0, tree.getAdapter().getCount());
    }
}
