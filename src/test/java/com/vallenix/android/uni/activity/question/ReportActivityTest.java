package com.vallenix.android.uni.activity.question;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.vallenix.android.uni.api.question.CreateExerciseApi;
import com.vallenix.android.uni.data.question.ChoiceAnswer;
import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.data.question.UserAnswer;
import com.vallenix.android.uni.data.question.report.ExerciseReport;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.ui.question.QuestionPanel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import unnamed.CourseManager;
import unnamed.R;
import unnamed.PageNavigator;
import unnamed.SubmitAnswersRequest2;
import unnamed.UpdateStatusRequest;

/**
 * The exercise report (route /{coursePrefix}/report, opened as the question screen opens it): the score and right/wrong counts come from
 * the answers the stand-in server stored, and "view all" opens the solutions with the user's answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
        System.setProperty("app.server.port", String.valueOf(server.port()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static UserAnswer choice(int index, String choice) {
        UserAnswer answer = new UserAnswer();
        answer.setQuestionIndex(index);
        answer.setTime(10);
        answer.setAnswer(new ChoiceAnswer(choice));
        return answer;
    }

    @Test
    public void submittedExerciseShowsItsScoreAndOpensSolutions() throws Exception {
        Activity home = QuestionActivityTest.enterAsTourist();
        // Questions 101-103 of keypoint 10's tree, through the app's own API classes: right, wrong, right.
        int courseId = CourseManager.getInstance().getCurrentCourseId();
        Exercise exercise = (Exercise) new CreateExerciseApi(courseId,
                CreateExerciseApi.KeypointExerciseApi.keypointFormWithLimit(10, 3)) {}.syncCall(null);
        new SubmitAnswersRequest2(courseId, exercise.getId(),
                new UserAnswer[]{choice(0, "0"), choice(1, "9"), choice(2, "1")}, null).syncCall(null);
        new UpdateStatusRequest(courseId, exercise.getId(), null).syncCall(null);

        PageNavigator.openExerciseReport(home, courseId, exercise.getId(), false);
        ReportActivity activity = (ReportActivity) StartApp.follow(home);
        ExerciseReport report = activity.exerciseReport;
        assertEquals(2, report.getCorrectCount());
        assertEquals(3, report.getQuestionCount());
        assertEquals(66.7, report.getScore(), 0.1);

        // The solutions show each question with the user's answer marked right or wrong.
        activity.findViewById(R.id.all_btn).performClick();
        SolutionActivity solution = (SolutionActivity) StartApp.follow(activity);
        assertEquals(3, solution.questionIds.length);
        assertEquals(QuestionPanel.Mode.SOLUTION_RIGHT, solution.getPanelMode(0));
        assertEquals(QuestionPanel.Mode.SOLUTION_WRONG, solution.getPanelMode(1));
        assertEquals("9", ((ChoiceAnswer) solution.getUserAnswer(1).getAnswer()).getChoice());
    }
}
