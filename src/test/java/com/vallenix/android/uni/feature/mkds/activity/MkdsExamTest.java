/*
 * Walks a registered user through the mock-exam list: enrol in an upcoming exam and in the running
 * one, answer three questions of the running exam and submit. The submission lands on the
 * mock-exam home, whose report entry opens the report, and the report's all button opens the
 * solutions. The row helper polls the list with forced layouts until a titled row appears.
 * buttonOf builds on it to wait for a row's button text, since enrolment changes that text only
 * after a reload.
 */
package com.vallenix.android.uni.feature.mkds.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.activity.question.QuestionActivityTest;
import com.vallenix.android.uni.feature.mkds.view.MkdsListItemView;
import com.vallenix.android.uni.feature.mkds.view.MkdsReportHeader;
import com.vallenix.android.uni.ui.report.ReportScoreView;
import com.vallenix.android.uni.ui.treeview.TreeViewList;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.MkdsNavigator;

/** Mock exams (menu "jam"): enrol from the list in an upcoming and in the running exam, answer the running one, submit; the mock-exam home, the report (score) and the solutions follow. */
public class MkdsExamTest extends AppTest {

    /** The list's row of the exam with that subject, once loaded and laid out. */
    private static MkdsListItemView row(MkdsListActivity list, String subject) throws Exception {
        // Looks up the row with that subject; this is the shared wait used by buttonOf and the
        // test.
        ListView rows = list.findViewById(R.id.mkds_list);
        // Up to 400 passes, about 20 seconds. Each pass lays the list out at 1080 by 1920 so that
        // ListView creates its visible rows, then compares each row's title with the subject.
        for (int i = 0; i < 400; i++) {
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 1920);
            for (int r = 0; r < rows.getChildCount(); r++) {
                View child = rows.getChildAt(r);
                if (child instanceof MkdsListItemView
                        && subject.equals(((TextView) child.findViewById(R.id.text_title)).getText().toString())) {
                    return (MkdsListItemView) child;
                }
            }
            // When no row matches, real time and looper time both advance so the list's load can
            // finish before the next pass.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Reached only when all passes end without a matching row.
        throw new AssertionError("no row " + subject);
    }

    /**
     * The row is fetched again on each pass, since ListView can rebuild or reuse row views after
     * reloading. The method returns the current text even on timeout, so the caller's assertEquals
     * shows what the button actually says.
     */
    static String buttonOf(MkdsListActivity list, String subject, String text) throws Exception {
        for (int i = 0; i < 400 && !text.equals(row(list, subject).getBtnSubmit().getText().toString()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return row(list, subject).getBtnSubmit().getText().toString();
    }

    @Test
    public void enrolAnswerAndSeeTheReport() throws Exception {
        Activity home = QuestionActivityTest.enterAsTourist();
        SignIn.register("13900000161");
        Application app = RuntimeEnvironment.getApplication();

        MkdsNavigator.openEntry(home, "");
        MkdsListActivity list = Robolectric.buildActivity(MkdsListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Enrolling in the upcoming exam turns its button into the enrolled label.
        row(list, "National mock exam 1").getBtnSubmit().performClick();
        assertEquals("已报名", buttonOf(list, "National mock exam 1", "已报名"));
        // The running exam's button changes to the enter-exam label instead.
        row(list, "National mock exam 2").getBtnSubmit().performClick();
        assertEquals("进入考场", buttonOf(list, "National mock exam 2", "进入考场"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // past the 5 s of the running-jams cache
        row(list, "National mock exam 2").getBtnSubmit().performClick();
        MkdsQuestionActivity exam = (MkdsQuestionActivity) StartApp.follow(list);
        // The exam page was started for the running exam, whose id in the intent is 312.
        assertEquals(312, exam.getIntent().getIntExtra("mkds.jam.id", 0));
        // Three questions are answered and each step's started activity is followed before the
        // next tap.
        QuestionActivityTest.tap(exam, 0, 0);
        StartApp.follow(exam);
        QuestionActivityTest.tap(exam, 1, 0);
        StartApp.follow(exam);
        QuestionActivityTest.tap(exam, 2, 1);
        StartApp.follow(exam);
        exam.findViewById(R.id.commit).performClick();
        Activity after = StartApp.follow(exam);
        assertEquals(MkdsHomeActivity.class, after.getClass());
        assertFalse(after.isFinishing()); // it closes when it finds no history

        View reportEntry = after.findViewById(R.id.view_report_btn); // the home's report entry, on the screen
        assertTrue(reportEntry.getGlobalVisibleRect(new Rect()));
        reportEntry.performClick();
        MkdsReportActivity report = (MkdsReportActivity) StartApp.follow(after);
        // views collects every TreeViewList under the report's decor view; the first one holds the
        // report.
        ListView tree = QuestionActivityTest.views(report.getWindow().getDecorView(), TreeViewList.class, new ArrayList<TreeViewList>()).get(0);
        MkdsReportHeader header = (MkdsReportHeader) tree.getAdapter().getView(1, null, tree); // under the title
        ReportScoreView score = header.findViewById(R.id.report_header_score);
        // Two of three right is 2 / 3 times 100, about 66.67, which shows as 66.7 with one
        // decimal.
        assertEquals("66.7", score.getBriefValueView().getText().toString()); // 2 of 3 right

        // The all button opens the solutions for every question.
        report.findViewById(R.id.all_btn).performClick();
        assertEquals(MkdsSolutionActivity.class, StartApp.follow(report).getClass());
    }
}
