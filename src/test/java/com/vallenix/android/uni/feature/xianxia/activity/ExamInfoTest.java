/*
 * Drives the exam-info form through its cascading position spinners, its result cells and its
 * submit button. open routes to the form and waits for the first spinner level. pick opens a
 * spinner's list, lays it out so its rows exist, and clicks the rows with a matching name. Picking
 * a first-level entry fetches a second spinner. The first test submits and reopens the form to see
 * the saved values; the second checks when submit becomes enabled.
 */
package com.vallenix.android.uni.feature.xianxia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.ui.RichInputCell;
import com.vallenix.android.uni.feature.xianxia.view.XianXiaPositionSpinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.R;
import unnamed.Router;

/** The offline class's exam-info form (route /{kePrefix}/lecture/{lectureId}/xianxia/exam/info): pick the position level by level, fill the results, submit; the next visit shows them. */
public class ExamInfoTest extends AppTest {

    /**
     * Each call routes afresh and builds a new activity, so a second call must load from the
     * server what was submitted before.
     */
    private static ExamInfoActivity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().open(app, "/xingce/lecture/5/xianxia/exam/info?labelId=3&lectureName=Interview&from=from_pay");
        ExamInfoActivity form = Robolectric.buildActivity(ExamInfoActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ViewGroup spinners = form.findViewById(R.id.select_container);
        // Spinners are added only after the position data loads; a child count above zero means
        // the first level is there.
        await(() -> spinners.getChildCount() > 0);
        return form;
    }

    /** Opens the spinner's list and taps the row with that name. */
    private static void pick(XianXiaPositionSpinner spinner, String name) {
        // Clicking the current-selection text opens the spinner's list.
        spinner.findViewById(R.id.currSelectedText).performClick();
        RecyclerView rows = spinner.findViewById(R.id.listview);
        // AT_MOST lets the list take the height of its rows, up to 1920, and laying it out at that
        // height binds every row so it can be read as a child.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        // Every row with the name is clicked, not only the first. A name that matches no row
        // clicks nothing and does not fail here.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = rows.getChildAt(i).findViewById(R.id.itemText);
            if (name.equals(row.getText().toString())) {
                row.performClick();
            }
        }
    }

    /**
     * The generic findViewById takes its type from the return type; an id that belongs to another
     * kind of view fails with ClassCastException.
     */
    private static RichInputCell cell(ExamInfoActivity form, int id) {
        return form.findViewById(id);
    }

    @Test
    public void positionAndResultsAreSubmittedAndShownAgain() throws Exception {
        SignIn.tourist();
        ExamInfoActivity form = open();
        ViewGroup spinners = form.findViewById(R.id.select_container);
        pick((XianXiaPositionSpinner) spinners.getChildAt(0), "Tax bureau");
        await(() -> spinners.getChildCount() > 1); // its offices, fetched for the next level
        pick((XianXiaPositionSpinner) spinners.getChildAt(1), "Clerk");
        cell(form, R.id.admission_count).setInputText("3", false);
        cell(form, R.id.candidate_count).setInputText("9", false);
        cell(form, R.id.writtenExamScoreCell).setInputText("71.5", false);
        form.findViewById(R.id.submit_info).performClick();
        // The form finishes after the submission goes through, so the test waits for isFinishing
        // before reopening.
        await(form::isFinishing);
        assertTrue(form.isFinishing());

        ExamInfoActivity again = open();
        ViewGroup shown = again.findViewById(R.id.select_container);
        // The results fill in after the form opens, so the test waits for the admission count
        // before reading anything.
        await(() -> !cell(again, R.id.admission_count).getInputText().isEmpty());
        // Two spinners, the picked level and its office, show that the full saved position has
        // been restored.
        assertEquals(2, shown.getChildCount());
        assertEquals("Clerk", ((XianXiaPositionSpinner) shown.getChildAt(1)).getSelectedPosition().getPositionName());
        assertEquals("3", cell(again, R.id.admission_count).getInputText());
        assertEquals("71.5", cell(again, R.id.writtenExamScoreCell).getInputText());
    }

    @Test
    public void paymentSubmitWaitsForAPositionAndTheResults() throws Exception {
        SignIn.tourist();
        ExamInfoActivity form = open();
        View submit = form.findViewById(R.id.submit_info);
        // Submit starts out disabled on the empty form.
        assertFalse(submit.isEnabled());
        ViewGroup spinners = form.findViewById(R.id.select_container);
        pick((XianXiaPositionSpinner) spinners.getChildAt(0), "Tax bureau");
        cell(form, R.id.admission_count).setInputText("3", false);
        cell(form, R.id.candidate_count).setInputText("9", false);
        cell(form, R.id.writtenExamScoreCell).setInputText("71.5", false);
        assertFalse(submit.isEnabled()); // its offices are still to be chosen
        await(() -> spinners.getChildCount() > 1);
        pick((XianXiaPositionSpinner) spinners.getChildAt(1), "Clerk");
        // Submit turns on only now, with both levels picked and all three results filled in.
        assertTrue(submit.isEnabled());
    }
}
