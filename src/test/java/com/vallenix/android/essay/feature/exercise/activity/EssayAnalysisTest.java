package com.vallenix.android.essay.feature.exercise.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.vallenix.android.essay.EssayApp;
import com.vallenix.android.essay.feature.smartcheck.activity.EssayExerciseReportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.R;
import unnamed.Router;

/** A submitted paper's report: its detail button opens the analysis of each question with the user's answers. */
public class EssayAnalysisTest extends EssayApp {

    @Test
    public void reportDetailOpensTheAnalysis() throws Exception {
        Router.getInstance().open(app, "/essay/exercise?paperId=101&from=paper");
        EssayExerciseActivity exercise = next(EssayExerciseActivity.class);
        await(() -> exercise.viewModel != null && exercise.viewModel.getExerciseLiveData().getValue() != null);
        exercise.submitAnswers();
        EssayExerciseReportActivity report = next(EssayExerciseReportActivity.class);
        await(() -> report.findViewById(R.id.report_detail_btn).hasOnClickListeners());

        report.findViewById(R.id.report_detail_btn).performClick();
        EssayAnalysisActivity analysis = Robolectric.buildActivity(EssayAnalysisActivity.class, nextStarted())
                .setup().visible().get();
        // The report's analysis of the first question, shown as its answer card.
        ViewPager pager = analysis.findViewById(R.id.question_view_pager);
        await(() -> pager.findViewById(R.id.my_answer_view) != null
                && pager.findViewById(R.id.my_answer_view).getVisibility() == View.VISIBLE);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, pager.findViewById(R.id.my_answer_view).getVisibility());
    }
}
