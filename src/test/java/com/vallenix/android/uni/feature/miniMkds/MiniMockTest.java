package com.vallenix.android.uni.feature.miniMkds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.activity.question.QuestionActivityTest;
import com.vallenix.android.uni.feature.miniMkds.activity.MiniMkdsInstructionActivity;
import com.vallenix.android.uni.feature.miniMkds.activity.MiniMkdsQuestionActivity;
import com.vallenix.android.uni.feature.miniMkds.activity.MiniMkdsReportActivity;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import unnamed.Router;

/** The mini mock (route /{course}/miniJam/latest): after its guide, the one to do starts on its sheet; answered and submitted, the entry then opens its report with the user's rank among those who handed it in. */
public class MiniMockTest extends AppTest {

    @Test
    public void startAnswerAndReport() throws Exception {
        Activity home = QuestionActivityTest.enterAsTourist();

        Router.getInstance().open(home, "/xingce/miniJam/latest");
        Activity guide = StartApp.follow(home); // shown before the first mini mock
        assertEquals(MiniMkdsInstructionActivity.class, guide.getClass());
        guide.findViewById(R.id.next).performClick();
        MiniMkdsQuestionActivity exam = (MiniMkdsQuestionActivity) StartApp.follow(guide);
        // Questions 101 (answer 0) and 104 (answer 2): right, wrong.
        QuestionActivityTest.tap(exam, 0, 0);
        StartApp.follow(exam);
        QuestionActivityTest.tap(exam, 1, 0);
        StartApp.follow(exam);
        exam.findViewById(R.id.commit).performClick();
        Activity after = StartApp.follow(exam);
        // the hand-in refreshes the course menu without a load failure
        assertFalse(ShadowToast.showedToast(after.getString(R.string.tip_load_failed_network_error)));

        Router.getInstance().open(after, "/xingce/miniJam/latest");
        Activity report = StartApp.follow(after);
        assertEquals(MiniMkdsReportActivity.class, report.getClass());
        // The only one who handed it in: first, ahead of all, one right answer at most.
        awaitTrue(() -> report.findViewById(R.id.join_status) != null && ((TextView) report.findViewById(R.id.join_status))
                .getText().toString().startsWith("共1人参加模考（截止至" + Calendar.getInstance().get(Calendar.YEAR)));
        assertEquals("你是第  1  位完成考试的", ((TextView) report.findViewById(R.id.finish_tip1)).getText().toString());
        assertEquals("1题", ((TextView) report.findViewById(R.id.max_answer_right_number)).getText().toString());
    }
}
