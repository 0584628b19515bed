/*
 * Submits one forecast exam as a newly registered user and checks its entry in the forecast
 * history. row() lays the list screen out at 1080x1920 and returns the first ForecastListItemView
 * among the list's children, or null. The test waits for that row, enrols, waits for the enter
 * text, lets 6 s of looper time pass, enters, answers, and commits. It then opens the history from
 * the list's title bar. The history's second adapter row must show the title, a score of 66.7 and
 * a visible waiting mark, and a click on the header must start nothing.
 */
package com.vallenix.android.uni.feature.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.feature.forecast.activity.ForecastHistoryActivity;
import com.vallenix.android.uni.feature.forecast.activity.ForecastListActivity;
import com.vallenix.android.uni.feature.forecast.activity.ForecastQuestionActivity;
import com.vallenix.android.uni.feature.forecast.view.ForecastHistoryItemView;
import com.vallenix.android.uni.feature.forecast.view.ForecastListItemView;
import com.vallenix.android.uni.feature.mkds.activity.UnionReportTest;

import java.time.Duration;

import org.junit.Test;

import unnamed.ForecastNavigator;

/** The forecast history, opened from the forecast list's title bar: the forecast just submitted is listed as waiting for its final report, with its score. */
public class ForecastHistoryTest extends AppTest {

    /**
     * Only children that exist after this layout are searched, so the layout has to come first for
     * the adapter to create them.
     */
    private static ForecastListItemView row(ForecastListActivity list) {
        View root = list.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ListView rows = list.findViewById(R.id.list_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof ForecastListItemView) {
                return (ForecastListItemView) rows.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void submittedForecastIsListed() throws Exception {
        // Enters as a tourist through the login screen's own button.
        Activity login = StartApp.launch();
        login.findViewById(R.id.tourist).performClick();
        Activity home = StartApp.follow(login);
        SignIn.register("13900000273");

        ForecastNavigator.launchForecastList(home, "from.function.forecast");
        ForecastListActivity list = next(ForecastListActivity.class);
        String enter = list.getString(R.string.forecast_enter_exam);
        // The row exists only once the list has loaded.
        await(() -> row(list) != null);
        row(list).getBtnSubmit().performClick();
        // Enrolling changes the same button's text to the enter label, and contentEquals compares
        // it with the button's CharSequence.
        await(() -> enter.contentEquals(row(list).getBtnSubmit().getText()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // past the 5 s of the running-jams cache
        // The same button now enters the exam.
        row(list).getBtnSubmit().performClick();
        ForecastQuestionActivity exam = (ForecastQuestionActivity) StartApp.follow(list);
        UnionReportTest.answer(exam, 0, 0); // right
        UnionReportTest.answer(exam, 1, 2); // right
        UnionReportTest.answer(exam, 2, 1); // wrong
        exam.findViewById(R.id.commit).performClick();
        StartApp.follow(exam);

        // The right text of the list's title bar opens the history.
        list.findViewById(R.id.title_bar_right_text).performClick();
        ForecastHistoryActivity history = next(ForecastHistoryActivity.class);
        ListView reports = history.findViewById(R.id.list_view);
        // A count above one means at least one report sits under the header at position 0.
        await(() -> reports.getAdapter().getCount() > 1); // under the header
        ForecastHistoryItemView item = (ForecastHistoryItemView) reports.getAdapter().getView(1, null, reports);
        assertEquals("Forecast exam 1", ((android.widget.TextView) item.findViewById(R.id.paper_title)).getText().toString());
        // Two right out of three shows as 66.7 with the 分 suffix.
        assertEquals("66.7分", ((android.widget.TextView) item.findViewById(R.id.score)).getText().toString());
        assertEquals(View.VISIBLE, item.findViewById(R.id.report_waiting).getVisibility());
        reports.performItemClick(null, 0, 0); // the header: nothing opens
        // Null here means nothing was started after the header click.
        assertNull(shadowOf(history.getApplication()).getNextStartedActivity());
    }
}
