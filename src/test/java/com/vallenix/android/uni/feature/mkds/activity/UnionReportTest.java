/*
 * Runs one user through a union mock exam and checks that its final report shows the score of its
 * one part. The test enters as a tourist, registers, enrols in exam 2 from the mock-exam list,
 * waits until the row offers entry, and clicks the same button again to enter. It answers three
 * questions through answer, which finds the question page by its "arrayIndex" argument and taps an
 * OptionItem that options collects from that page's view tree. After the paper is committed, the
 * home's final-report entry leads to the report, whose header score is compared.
 */
package com.vallenix.android.uni.feature.mkds.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.fragment.UniQuestionFragment;
import com.vallenix.android.uni.ui.question.OptionItem;
import com.vallenix.android.uni.ui.report.ReportScoreView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import unnamed.MkdsNavigator;

/** A mock exam that is part of a union exam: after it is submitted, the mock-exam home offers the union's final report, which totals its parts. */
public class UnionReportTest extends AppTest {

    /** Taps option {@code option} of the question at {@code index} of the pager, then follows the pager on. */
    public static void answer(FragmentActivity exam, int index, int option) throws Exception {
        // The pager can hold several question fragments at once, in no fixed order, so each is
        // matched by its "arrayIndex" argument and not by its place in the fragment list.
        for (Fragment f : exam.getSupportFragmentManager().getFragments()) {
            if (f instanceof UniQuestionFragment && f.getArguments().getInt("arrayIndex") == index) {
                // The options are counted in depth-first view order, so option 0 is the first
                // OptionItem in the page's tree; an option past the last one throws
                // IndexOutOfBoundsException.
                options(f.getView(), new ArrayList<OptionItem>()).get(option).performClick();
                StartApp.follow(exam);
                return;
            }
        }
        // Reached only when no attached fragment carries that index, for example a page the pager
        // has not created yet.
        throw new AssertionError("no question page " + index);
    }

    /**
     * A pre-order walk that appends to found and returns that same list, so the caller passes an
     * empty list in. For a view that is not a ViewGroup the loop test fails at once and nothing
     * below it is visited.
     */
    private static List<OptionItem> options(View v, List<OptionItem> found) {
        if (v instanceof OptionItem) {
            found.add((OptionItem) v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            options(((ViewGroup) v).getChildAt(i), found);
        }
        return found;
    }

    /**
     * Any lookup exception is rethrown as an AssertionError, which is unchecked, so this method
     * declares no checked exception and can serve as the await condition.
     */
    private static String buttonText(MkdsListActivity list) {
        try {
            return MkdsPositionTest.row(list, "National mock exam 2").getBtnSubmit().getText().toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void finalReportTotalsTheUnionsParts() throws Exception {
        Activity login = StartApp.launch();
        login.findViewById(R.id.tourist).performClick();
        Activity home = StartApp.follow(login);
        SignIn.register("13900000272");

        MkdsNavigator.openEntry(home, "");
        MkdsListActivity list = next(MkdsListActivity.class);
        MkdsPositionTest.row(list, "National mock exam 2").getBtnSubmit().performClick();
        await(() -> "进入考场".equals(buttonText(list)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // past the 5 s of the running-jams cache
        // The same button, now showing the enter-room label, opens the exam instead of enrolling
        // again.
        MkdsPositionTest.row(list, "National mock exam 2").getBtnSubmit().performClick();
        MkdsQuestionActivity exam = (MkdsQuestionActivity) StartApp.follow(list);
        answer(exam, 0, 0); // right
        answer(exam, 1, 0); // right
        answer(exam, 2, 1); // wrong
        exam.findViewById(R.id.commit).performClick();
        // Committing returns to the mock-exam home, which holds the entry to the union's final
        // report.
        MkdsHomeActivity history = (MkdsHomeActivity) StartApp.follow(exam);

        View finalReport = history.findViewById(R.id.layout_enter_final_repot);
        await(() -> finalReport.getVisibility() == View.VISIBLE);
        finalReport.performClick();
        GeneralMkdsReportActivity report = next(GeneralMkdsReportActivity.class);
        // The header score view is looked up only once it exists, because the report fills its
        // layout after the activity has started.
        await(() -> report.findViewById(R.id.report_header_score) != null);
        ReportScoreView score = report.findViewById(R.id.report_header_score);
        // 2 of 3 right is 66.67 out of 100, shown to one decimal as 66.7.
        assertEquals("66.7", score.getBriefValueView().getText().toString()); // its one part's 2 of 3
    }
}
