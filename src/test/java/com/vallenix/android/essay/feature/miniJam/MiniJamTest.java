package com.vallenix.android.essay.feature.miniJam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.essay.EssayApp;
import com.vallenix.android.essay.feature.smartcheck.data.ExerciseReport;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ExerciseReportRequest;
import unnamed.R;
import unnamed.Router;

/**
 * The mini jam: its landing page sends the user to the open mini jam (its one question), whose
 * timed exercise, handed in, ends in the mini jam report with its rank.
 */
public class MiniJamTest extends EssayApp {

    @Test
    public void openMiniJamRunsToItsReport() throws Exception {
        Router.getInstance().open(app, "/shenlun/miniJam/latest");
        Robolectric.buildActivity(EssayMiniJamInfoActivity.class, nextStarted()).setup().visible();
        // First time: the tips page, carrying the mini jam's question (10201 of paper 102).
        Intent tips = nextStarted();
        assertEquals(EssayMiniJamExerciseTipsActivity.class.getName(), tips.getComponent().getClassName());
        assertEquals("10201", String.valueOf(tips.getExtras().get("sheetId")));

        Router.getInstance().open(app, "/essay/minijam/exercise?paperId=102&sheetId=10201&questionType=25&from=mini.jam");
        EssayMiniJamExerciseActivity exam = Robolectric.buildActivity(EssayMiniJamExerciseActivity.class, nextStarted())
                .setup().visible().get();
        TextView timer = exam.findViewById(R.id.timer_text_view);
        await(() -> timer.getText().length() > 0);
        // The mini jam's thirty minutes run down (29:59, ...); it is not handed in by itself.
        assertTrue(timer.getText().toString(), timer.getText().toString().startsWith("2"));
        assertNull(shadowOf(app).getNextStartedActivity());
        // Handed in from its submit button, confirming the unfinished-answer dialog.
        exam.findViewById(R.id.submit_view).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_btn).performClick();
        Intent report = nextStarted();
        assertEquals(EssayMiniJamReportActivity.class.getName(), report.getComponent().getClassName());
        long exerciseId = Long.parseLong(String.valueOf(report.getExtras().get("exerciseId")));
        assertEquals(102, ((ExerciseReport) new ExerciseReportRequest(exerciseId).syncCall(null)).getPaperId());
        // Its rank among those who handed it in: the only one. The title is the list's first header, which the
        // screen scrolls past to the score, so it is read from the adapter.
        EssayMiniJamReportActivity screen = Robolectric.buildActivity(EssayMiniJamReportActivity.class, report).setup().get();
        ListView rows = screen.findViewById(R.id.list_view);
        awaitTrue(() -> {
            if (rows.getAdapter() == null || rows.getAdapter().getCount() == 0) return false;
            TextView count = rows.getAdapter().getView(0, null, rows).findViewById(R.id.user_count_view);
            return count != null && count.getText().toString()
                    .startsWith("共1人参加模考（截止至" + Calendar.getInstance().get(Calendar.YEAR));
        });
    }
}
