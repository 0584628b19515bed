package com.vallenix.android.uni.feature.question.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.activity.question.QuestionActivity;
import com.vallenix.android.uni.activity.question.QuestionActivityTest;
import com.vallenix.android.uni.activity.question.ReportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.R;
import unnamed.Router;

/** The questions of a key point (route /{coursePrefix}/keypoint/{keypointId}/question/list): listed from the server; a tap starts an exercise on the question's sheet, which handed in shows its report. */
public class KeypointQuestionListTest extends AppTest {

    @Test
    public void questionsOfTheKeypointAndATapStartsItsExercise() throws Exception {
        SignIn.tourist();
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().open(app, "/xingce/keypoint/21/question/list?title=Number%20series");
        // Not made visible: the pull-to-refresh scroller would spin on Robolectric's still clock.
        QuestionListActivity activity = Robolectric.buildActivity(QuestionListActivity.class,
                shadowOf(app).getNextStartedActivity()).create().start().resume().get();
        RecyclerView list = activity.findViewById(R.id.list_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() != 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        assertEquals(4, list.getAdapter().getItemCount()); // questions 104 to 106 of keypoint 21, and the footer
        assertEquals("Sample paper 2", ((TextView) list.getChildAt(0).findViewById(R.id.subtitle)).getText().toString());

        list.getChildAt(0).performClick();
        Intent exercise = shadowOf(app).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), exercise.getComponent().getClassName());
        assertTrue(exercise.getStringExtra("form"), exercise.getStringExtra("form").contains("104"));

        // The exercise is the row's question (104, answer 2), answered right and handed in; its report follows.
        QuestionActivity question = Robolectric.buildActivity(QuestionActivity.class, exercise).setup().get();
        StartApp.follow(question);
        QuestionActivityTest.tap(question, 0, 2);
        StartApp.follow(question);
        question.findViewById(R.id.commit).performClick();
        Activity report = StartApp.follow(question);
        assertEquals(ReportActivity.class, report.getClass());
        awaitTrue(() -> report.findViewById(R.id.exercise_report_difficulty_value) != null
                && "2.0".contentEquals(((TextView) report.findViewById(R.id.exercise_report_difficulty_value)).getText()));
        assertEquals("1", ((TextView) report.findViewById(R.id.button)).getText().toString()); // its one question on the answer card
    }
}
