package com.vallenix.android.uni.activity.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.vallenix.android.AppTest;
import com.vallenix.android.network.api.AbstractApi;
import com.vallenix.android.uni.data.question.ChoiceAnswer;
import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.data.question.report.ExerciseReport;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.ui.question.QuestionPanel;

import org.junit.Test;

import unnamed.CollectListRequest;
import unnamed.CollectManager;
import unnamed.CourseManager;
import unnamed.R;
import unnamed.PageNavigator;

/**
 * The exercise report (route /{coursePrefix}/report, opened as the question screen opens it): the score and right/wrong counts come from
 * the answers the stand-in server stored, and "view all" opens the solutions with the user's answers. The solutions' bar lies
 * above them: its answer card opens the answer card, its favourite collects the question on the server, "more" opens the menu.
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

        View card = solution.findViewById(R.id.bar_answer_card_view);
        assertTrue(card.getHeight() > 0 && solution.findViewById(R.id.question_viewpager).getHeight() > card.getHeight());
        card.performClick();
        await(() -> solution.getSupportFragmentManager().findFragmentByTag("SolutionAnswerCardFragment") != null);
        solution.onBackPressed();
        int questionId = solution.getQuestionIdAt(solution.getCurrentIndex());
        solution.findViewById(R.id.barfavorite_view).performClick();
        awaitTrue(() -> CollectManager.getInstance().isCollected(solution.coursePrefix, questionId));
        assertTrue(new CollectListRequest(solution.coursePrefix, new int[] {questionId})
                .syncCall(null, AbstractApi.CacheType.FORCE_NETWORK).contains(questionId));
        solution.findViewById(R.id.bar_more_view).performClick();
        await(() -> solution.getSupportFragmentManager().findFragmentByTag("QuestionMoreDialogFragment") != null);
    }
}
