package com.vallenix.android.uni.feature.miniMkds;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.vallenix.android.AppTest;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.activity.question.QuestionActivityTest;
import com.vallenix.android.uni.feature.miniMkds.activity.MiniMkdsInstructionActivity;
import com.vallenix.android.uni.feature.miniMkds.activity.MiniMkdsQuestionActivity;
import com.vallenix.android.uni.feature.miniMkds.activity.MiniMkdsReportActivity;

import org.junit.Test;

import unnamed.Router;

/** The mini mock (route /{course}/miniJam/latest): after its guide, the one to do starts on its sheet; answered and submitted, the entry then opens its report. */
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

        Router.getInstance().open(after, "/xingce/miniJam/latest");
        assertEquals(MiniMkdsReportActivity.class, StartApp.follow(after).getClass());
    }
}
