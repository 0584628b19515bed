/*
 * Runs a forecast exam from end to end, and separately checks a list that recovers after a failed
 * first load. row() lays the decor view out at 1080x1920, finds the first ForecastListItemView
 * with find(), and returns it once its button shows the wanted text. The exam test enrols, waits
 * for the enter text, answers three questions, and commits. It then opens the report and reads the
 * score before opening all the solutions. The second test sends the first load to port 9, restores
 * the port, and resumes the screen.
 */
package com.vallenix.android.uni.feature.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.activity.question.QuestionActivityTest;
import com.vallenix.android.uni.feature.forecast.activity.ForecastListActivity;
import com.vallenix.android.uni.feature.forecast.activity.ForecastQuestionActivity;
import com.vallenix.android.uni.feature.forecast.activity.ForecastReportActivity;
import com.vallenix.android.uni.feature.forecast.activity.ForecastSolutionActivity;
import com.vallenix.android.uni.feature.forecast.view.ForecastListItemView;
import com.vallenix.android.uni.feature.mkds.view.MkdsReportHeader;
import com.vallenix.android.uni.ui.report.ReportScoreView;
import com.vallenix.android.uni.ui.treeview.TreeViewList;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.CourseManager;
import unnamed.ForecastNavigator;

/** A forecast exam (menu "forecast") takes the mock exam's path through its subclasses: enrol, answer, submit, report, solutions. */
public class ForecastExamTest extends AppTest {

    /**
     * Searches depth-first in child order, checking the view itself first, and returns null when
     * no view in the tree has the type.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        // The instanceof check in the loop condition stops at leaves, so a view that isn't a group
        // is never cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first forecast row once its button reads {@code text}. */
    private static ForecastListItemView row(ForecastListActivity list, String text) throws Exception {
        // Makes up to 400 rounds of a 50 ms sleep plus 50 ms of looper time.
        for (int i = 0; i < 400; i++) {
            View root = list.getWindow().getDecorView();
            // ListView creates its row views during layout, and this window is never drawn, so
            // each round forces a layout before searching.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            ForecastListItemView row = find(root, ForecastListItemView.class);
            // Only the first row found is checked.
            if (row != null && text.equals(row.getBtnSubmit().getText().toString())) {
                return row;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        throw new AssertionError("no forecast row reading " + text);
    }

    @Test
    public void enrolAnswerAndSeeTheReport() throws Exception {
        Activity home = QuestionActivityTest.enterAsTourist();
        SignIn.register("13900000211");
        Application app = RuntimeEnvironment.getApplication();

        ForecastNavigator.launchForecastList(home, "from.function.forecast");
        ForecastListActivity list = Robolectric.buildActivity(ForecastListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        row(list, list.getString(R.string.forecast_enroll_now)).getBtnSubmit().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // past the 5 s of the running-jams cache
        row(list, list.getString(R.string.forecast_enter_exam)).getBtnSubmit().performClick();
        ForecastQuestionActivity exam = (ForecastQuestionActivity) StartApp.follow(list);
        // Questions 102 (answer 0), 104 (2), 106 (0,2): right, right, wrong.
        QuestionActivityTest.tap(exam, 0, 0);
        StartApp.follow(exam);
        QuestionActivityTest.tap(exam, 1, 2);
        StartApp.follow(exam);
        // Option 1 alone doesn't match question 106's answer of 0 and 2, so it is wrong.
        QuestionActivityTest.tap(exam, 2, 1);
        StartApp.follow(exam);
        exam.findViewById(R.id.commit).performClick();
        StartApp.follow(exam);

        ForecastNavigator.launchForecastReport(exam, CourseManager.getInstance().getCurrentCourseId(), 321);
        ForecastReportActivity report = (ForecastReportActivity) StartApp.follow(exam);
        ListView tree = find(report.getWindow().getDecorView(), TreeViewList.class);
        // Row 1 of the tree list is the report header.
        MkdsReportHeader header = (MkdsReportHeader) tree.getAdapter().getView(1, null, tree);
        // Two right out of three is 66.67, shown to one decimal as 66.7.
        assertEquals("66.7", ((ReportScoreView) header.findViewById(R.id.report_header_score)).getBriefValueView().getText().toString());

        // all_btn opens the solution screen.
        report.findViewById(R.id.all_btn).performClick();
        assertEquals(ForecastSolutionActivity.class, StartApp.follow(report).getClass());
    }
    /** A list that once came back empty (the server out of reach) shows its forecasts when a later resume loads them. */
    @Test
    public void listShownWhenALaterResumeLoadsIt() throws Exception {
        Activity home = QuestionActivityTest.enterAsTourist();
        SignIn.register("13900000212");
        ForecastNavigator.launchForecastList(home, "from.function.forecast");
        // The real port is saved so it can be put back after the failed load.
        String port = System.getProperty("app.server.port");
        // Requests of the first load go to port 9, so they fail and the list comes back empty.
        System.setProperty("app.server.port", "9");
        ActivityController<ForecastListActivity> controller = Robolectric.buildActivity(ForecastListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ForecastListActivity list = controller.get();
        // The tip view exists once the failed load has finished.
        await(() -> list.findViewById(R.id.view_tip) != null);
        // Restored before the resume, so the resumed load reaches the server.
        System.setProperty("app.server.port", port);
        assertEquals(View.GONE, list.findViewById(R.id.list_view).getVisibility());

        // The pause and resume make the screen load its list again.
        controller.pause().resume();
        row(list, list.getString(R.string.forecast_enroll_now));
        // Once the rows show, the tip is removed from the tree, not just hidden.
        assertNull(list.findViewById(R.id.view_tip));
    }
}
