/*
 * Creates two exercises as a tourist, paper 601 and a handed-in practice of keypoint 11, then
 * opens the exercise history. listOf polls the fragments for the tab of a given type, 1 for exams
 * and 2 for practices, until that tab's list holds an Exercise row. The practice row's info must
 * end with its count of questions and right answers. A tap on the exam row must start
 * QuestionActivity with the paper's id.
 */
package com.vallenix.android.uni.feature.exercise.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.question.QuestionActivity;
import com.vallenix.android.uni.activity.question.QuestionActivityTest;
import com.vallenix.android.uni.api.question.CreateExerciseApi;
import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.feature.exercise.history.activity.BaseHistoryFragment;
import com.vallenix.android.uni.feature.exercise.history.activity.ExerciseHistoryActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.CourseManager;
import unnamed.ExerciseHistoryNavigator;

/** The exercise history (menu "u_history"): a paper in the exam tab, a keypoint practice handed in in the practice tab, with its right answers; a tap resumes the unfinished paper. */
public class ExerciseHistoryTest extends AppTest {

    /**
     * Makes up to 400 rounds, each a 50 ms sleep plus 50 ms of looper time, so it fails only after
     * about 20 s.
     */
    private static ListView listOf(ExerciseHistoryActivity history, int type) throws Exception {
        for (int i = 0; i < 400; i++) {
            for (Fragment f : history.getSupportFragmentManager().getFragments()) {
                BaseHistoryFragment tab = (BaseHistoryFragment) f;
                // A tab whose view isn't created yet counts as not ready rather than failing.
                ListView list = tab.getView() == null ? null : tab.getView().findViewById(R.id.list_view);
                if (tab.getExerciseType() == type && list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0
                        && list.getAdapter().getItem(0) instanceof Exercise) { // a loading row may come before the data
                    return list;
                }
            }
            // The sleep gives background loads time to run, and idleFor runs main-thread tasks and
            // any delayed posts that fall due within the 50 ms.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        throw new AssertionError("no history of type " + type);
    }

    @Test
    public void papersAndPracticesInTheirTabs() throws Exception {
        Activity home = QuestionActivityTest.enterAsTourist();
        Application app = RuntimeEnvironment.getApplication();
        int course = CourseManager.getInstance().getCurrentCourseId();
        // Created but never handed in, so it stays unfinished, and a tap on it resumes it.
        Exercise paper = (Exercise) new CreateExerciseApi(course, CreateExerciseApi.CreateExerciseForm.genPaperForm(601)).syncCall(null);
        QuestionActivityTest.handedIn(course, 11, "0", "1"); // questions 101 and 102 (both answer 0): one right

        ExerciseHistoryNavigator.launch(home);
        // Built by hand from the started intent, so the history screen gets its extras.
        ExerciseHistoryActivity history = Robolectric.buildActivity(ExerciseHistoryActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ListView exams = listOf(history, 1);
        assertEquals(1, exams.getAdapter().getCount());
        ListView practices = listOf(history, 2); // the first tab's list in its pull-to-refresh frame, on the screen
        // getGlobalVisibleRect returns false when no part of the view is visible.
        assertTrue(practices.getGlobalVisibleRect(new Rect()));
        assertEquals(1, practices.getAdapter().getCount());
        // Row 0 is built fresh through the adapter rather than read from a laid-out child.
        TextView info = practices.getAdapter().getView(0, null, practices).findViewById(R.id.exercise_item_info_view);
        // Expects 2 questions with 1 right, as handed in above; the full text serves as the
        // failure message.
        assertTrue(info.getText().toString(), info.getText().toString().endsWith("共2题，答对1题"));

        exams.performItemClick(null, 0, 0);
        Intent resumed = shadowOf(app).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), resumed.getComponent().getClassName());
        // A default of 0 makes a missing extra fail this check.
        assertEquals(paper.getId(), resumed.getIntExtra("exerciseId", 0));
    }
}
