package com.vallenix.android.uni.activity.question;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.vallenix.android.AppTest;
import com.vallenix.android.uni.data.question.ChoiceAnswer;
import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.data.question.report.ExerciseReport;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.ui.question.QuestionPanel;

import org.junit.Test;

import unnamed.CourseManager;
import unnamed.R;
import unnamed.PageNavigator;

/**
 * The exercise report (route /{coursePrefix}/report, opened as the question screen opens it): the score and right/wrong counts come from
 * the answers the stand-in server stored, and "view all" opens the solutions with the user's answers.
 */
public class ReportActivityTest extends AppTest {
    @Test
    public void submittedExerciseShowsItsScoreAndOpensSolutions() throws Exception {
        Activity home = QuestionActivityTest.enterAsTourist();
        // Questions 101-103 of keypoint 10's tree, through the app's own API classes: right, wrong, right.
        int courseId = CourseManager.getInstance().getCurrentCourseId();
        Exercise exercise = QuestionActivityTest.handedIn(courseId, 10, "0", "9", "1");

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
