/*
 * Drives one essay exercise from a typed answer through submission to its report and then to the
 * analysis of the first question, checking what each screen shows. The find helper searches a view
 * tree for the first view of a given class, which is how the test reaches the answer card built
 * inside the analysis pager. The steps depend on their order: the exercise data must be loaded
 * before typing, the draft must be counted before submitting, and the report's detail button must
 * have a listener before it is clicked.
 */
package com.vallenix.android.essay.feature.exercise.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.essay.EssayApp;
import com.vallenix.android.essay.feature.exercise.ui.EssayMyAnswerView;
import com.vallenix.android.essay.feature.smartcheck.activity.EssayExerciseReportActivity;
import com.vallenix.android.essay.feature.smartcheck.ui.report.EssayReportQuestionItemView;
import com.vallenix.android.ubb.UbbView;

import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.R;
import unnamed.Router;

/** A submitted paper's report: its rows number the questions, and its detail button opens the analysis of each question with the user's answers. */
public class EssayAnalysisTest extends EssayApp {

    /**
     * Searches depth-first, checking the view itself before its children and the children in index
     * order, so the first match in that order wins; returns null when nothing in the tree matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof test in the loop condition ends the loop at once for leaf views, so the
        // casts are only reached for view groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void reportDetailOpensTheAnalysis() throws Exception {
        Router.getInstance().open(app, "/essay/exercise?paperId=101&from=paper");
        EssayExerciseActivity exercise = Robolectric.buildActivity(EssayExerciseActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().visible().get();
        // The steps below read the view model's live data, so this waits until the solutions, the
        // view model and its exercise value all exist.
        await(() -> exercise.questionSolutions != null && exercise.viewModel != null
                && exercise.viewModel.getExerciseLiveData().getValue() != null);
        exercise.findViewById(R.id.keyboard_view).performClick();
        ((EditText) exercise.findViewById(R.id.edit_text)).setText("收入增长，物流不畅");
        exercise.findViewById(R.id.save_draft_view).performClick();
        // Submitting only after the saved draft is counted means the report is built from this one
        // answer.
        await(() -> exercise.viewModel.getExerciseLiveData().getValue().getAnswerCount() == 1);
        exercise.submitAnswers();
        EssayExerciseReportActivity report = next(EssayExerciseReportActivity.class);
        // The button is clicked further down, so the wait holds until it has a listener to respond
        // with.
        await(() -> report.findViewById(R.id.report_detail_btn).hasOnClickListeners());
        ListView rows = report.findViewById(R.id.list_view);
        View first = null;
        // Walking the rows backward and overwriting first at each question row leaves the
        // lowest-index question row, skipping other row types; for rows header, question 1,
        // question 2 it ends on question 1.
        for (int i = rows.getAdapter().getCount() - 1; i >= 0; i--) {
            View row = rows.getAdapter().getView(i, null, rows);
            first = row instanceof EssayReportQuestionItemView ? row : first;
        }
        assertEquals("问题1    归纳概括", ((TextView) first.findViewById(R.id.question_title)).getText().toString());

        report.findViewById(R.id.report_detail_btn).performClick();
        EssayAnalysisActivity analysis = Robolectric.buildActivity(EssayAnalysisActivity.class, nextStarted())
                .setup().visible().get();
        // The report's analysis of the first question: the answer card shows what was typed.
        ViewPager pager = analysis.findViewById(R.id.question_view_pager);
        await(() -> find(pager, EssayMyAnswerView.class) != null);
        assertEquals(2, pager.getAdapter().getCount());
        UbbView answer = find(pager, EssayMyAnswerView.class).findViewById(R.id.my_answer_view);
        // The question page and the answer in it get the screen's width.
        awaitTrue(() -> answer.getWidth() == analysis.getWindow().getDecorView().getWidth());
        // The range 0 to 100 is wider than the nine typed characters, so the whole answer is
        // expected back, trimmed of surrounding whitespace.
        answer.setSelectIndex(0, 100);
        assertEquals("收入增长，物流不畅", answer.getSelectText().trim());
    }
}
