/*
 * Builds report data directly through the request classes, then opens the study report and reads
 * its counts. Each pass of the loop creates a keypoint exercise, submits one choice answer and
 * updates the exercise's status, so two exercises are recorded. The report is scrolled until the
 * done-count view is reached, and a follow lets the counts fill in before the two values are read.
 */
package com.vallenix.android.uni.activity.portal;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.activity.question.QuestionActivityTest;
import com.vallenix.android.uni.api.question.CreateExerciseApi;
import com.vallenix.android.uni.data.question.ChoiceAnswer;
import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.data.question.UserAnswer;

import org.junit.Test;

import unnamed.CourseManager;
import unnamed.PageNavigator;
import unnamed.R;
import unnamed.CourseSubmitAnswersRequest;
import unnamed.UpdateStatusRequest;

/** The personal study report (home menu u_report, opened as MenuActionHandler opens it) counts the user's submitted exercises and answers. */
public class UserReportTest extends AppTest {
    @Test
    public void userReportShowsTheSubmittedExercises() throws Exception {
        Activity home = QuestionActivityTest.enterAsTourist();
        int courseId = CourseManager.getInstance().getCurrentCourseId();
        // Choices "0" and "9" are sent. The report's later assertion expects one to be judged
        // right and one wrong.
        for (String choice : new String[]{"0", "9"}) {
            // An empty anonymous subclass of CreateExerciseApi is created and called
            // synchronously. The result is cast to Exercise for the id that the next two requests
            // use.
            Exercise exercise = (Exercise) new CreateExerciseApi(courseId,
                    CreateExerciseApi.KeypointExerciseApi.keypointFormWithLimit(10, 1)) {}.syncCall(null);
            UserAnswer answer = new UserAnswer();
            answer.setAnswer(new ChoiceAnswer(choice));
            new CourseSubmitAnswersRequest(courseId, exercise.getId(), new UserAnswer[]{answer}, null).syncCall(null);
            // The status update follows the submission and uses the same exercise id.
            new UpdateStatusRequest(courseId, exercise.getId(), null).syncCall(null);
        }

        PageNavigator.openUserReport(home, courseId);
        UserReportActivity report = (UserReportActivity) StartApp.follow(home);
        ScrollView scroll = report.findViewById(R.id.scroll_view);
        // Scrolling to the top of the done-count view brings the counts into view, since the
        // report fills them only as they appear.
        scroll.scrollTo(0, report.findViewById(R.id.true_done_count).getTop());
        StartApp.follow(report);
        // The counts appear as they scroll into view: two exercises, one of two answers right.
        assertEquals("2", ((TextView) report.findViewById(R.id.true_done_count).findViewById(R.id.text_content)).getText().toString());
        // The correct rate is shown as a percentage: one right answer of two gives 50.
        assertEquals("50", ((TextView) report.findViewById(R.id.correct_rate)).getText().toString());
    }
}
