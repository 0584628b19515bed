package com.vallenix.android.uni.activity.question;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.vallenix.android.AppTest;
import com.vallenix.android.network.api.AbstractApi;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.fragment.SolutionAnswerCardFragment;

import org.junit.Test;

import unnamed.CollectListRequest;
import unnamed.CollectManager;
import unnamed.CourseManager;
import unnamed.PageNavigator;
import unnamed.R;

/**
 * The solution screen's bar (reached from a report's "view all"): it lies on the screen above the solutions, its answer
 * card opens the answer card, its favourite collects the question on the server, and "more" opens the question menu.
 */
public class SolutionBarTest extends AppTest {
    @Test
    public void barOpensAnswerCardCollectsAndOpensMore() throws Exception {
        Activity home = QuestionActivityTest.enterAsTourist();
        int courseId = CourseManager.getInstance().getCurrentCourseId();
        Exercise exercise = QuestionActivityTest.handedIn(courseId, 10, "0", "9", "1");
        PageNavigator.openExerciseReport(home, courseId, exercise.getId(), false);
        ReportActivity report = (ReportActivity) StartApp.follow(home);
        report.findViewById(R.id.all_btn).performClick();
        SolutionActivity solution = (SolutionActivity) StartApp.follow(report);

        View card = solution.findViewById(R.id.bar_answer_card_view);
        int[] at = new int[2];
        card.getLocationInWindow(at);
        assertTrue(card.getHeight() > 0 && at[1] + card.getHeight() <= solution.getWindow().getDecorView().getHeight());
        assertTrue(solution.findViewById(R.id.question_viewpager).getHeight() > card.getHeight());

        card.performClick();
        await(() -> solution.getSupportFragmentManager().findFragmentByTag("SolutionAnswerCardFragment") != null);
        assertTrue(solution.getSupportFragmentManager().findFragmentByTag("SolutionAnswerCardFragment") instanceof SolutionAnswerCardFragment);
        solution.onBackPressed();

        int questionId = solution.getQuestionIdAt(solution.getCurrentIndex());
        solution.findViewById(R.id.barfavorite_view).performClick();
        awaitTrue(() -> CollectManager.getInstance().isCollected(solution.coursePrefix, questionId));
        assertTrue(new CollectListRequest(solution.coursePrefix, new int[] {questionId})
                .syncCall(null, AbstractApi.CacheType.FORCE_NETWORK).contains(questionId));

        solution.findViewById(R.id.bar_more_view).performClick();
        await(() -> solution.getSupportFragmentManager().findFragmentByTag("QuestionMoreDialogFragment") != null);
        DialogFragment more = (DialogFragment) solution.getSupportFragmentManager().findFragmentByTag("QuestionMoreDialogFragment");
        assertNotNull(more);
        assertTrue(more.getDialog().isShowing());
    }
}
