/*
 * Makes a one-question exercise straight through the API, hands it in with no answer, and opens
 * its solution screen. The first note view under the solution opens the note editor. The typed
 * text is saved from the title bar and the tourist's notice is dismissed. The editor's result is
 * then handed back to the solution screen by hand before the note view is read again.
 */
package com.vallenix.android.uni.activity.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.api.question.CreateExerciseApi;
import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.ui.question.SolutionSectionNoteView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CourseManager;
import unnamed.PageNavigator;
import unnamed.R;
import unnamed.UpdateStatusRequest;

/** A question note written from the solution screen is saved through /notes and shown again under the solution. */
public class NoteEditTest extends AppTest {
    @Test
    public void noteSavedFromTheSolutionIsShownAgain() throws Exception {
        Activity home = QuestionActivityTest.enterAsTourist();
        int courseId = CourseManager.getInstance().getCurrentCourseId();
        // The empty braces build an anonymous subclass of CreateExerciseApi; keypoint 10 with
        // limit 1 gives one question.
        Exercise exercise = (Exercise) new CreateExerciseApi(courseId,
                CreateExerciseApi.KeypointExerciseApi.keypointFormWithLimit(10, 1)) {}.syncCall(null);
        // Handed in as QuestionActivityTest.handedIn does, only with no answers submitted first.
        new UpdateStatusRequest(courseId, exercise.getId(), null).syncCall(null);
        PageNavigator.openSolution(home, courseId, exercise.getId(), 0, 0, 0, null);
        SolutionActivity solution = (SolutionActivity) StartApp.follow(home);

        // views walks the tree depth first, so get(0) is the first note view in layout order.
        SolutionSectionNoteView noteView = QuestionActivityTest.views(solution.getWindow().getDecorView(),
                SolutionSectionNoteView.class, new ArrayList<SolutionSectionNoteView>()).get(0);
        noteView.findViewById(R.id.edit_note).performClick();
        NoteEditActivity edit = (NoteEditActivity) StartApp.follow(solution);
        ((EditText) edit.findViewById(R.id.input)).setText("Note on question 101");
        edit.findViewById(R.id.title_bar_right_text).performClick();
        StartApp.follow(edit);
        ShadowDialog.getLatestDialog().dismiss(); // the tourist's data-loss notice closes the editor
        StartApp.follow(edit);

        assertTrue(edit.isFinishing());
        // The editor's result code and intent reach the solution screen only through this shadow
        // call. The same noteView is read afterwards, so the new text must appear in that view
        // itself.
        shadowOf(solution).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        StartApp.follow(solution);
        assertEquals("Note on question 101", ((TextView) noteView.findViewById(R.id.content)).getText().toString());
    }
}
