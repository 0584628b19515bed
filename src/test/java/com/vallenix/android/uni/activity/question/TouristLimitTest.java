package com.vallenix.android.uni.activity.question;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.vallenix.android.AppTest;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.api.question.CreateExerciseApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppSessionManager;
import unnamed.CourseManager;
import unnamed.PageNavigator;

/** A tourist past the limit of submitted keypoint exercises (5) gets no sixth one: the screen closes and asks to sign up. */
public class TouristLimitTest extends AppTest {
    @Test
    public void touristOverTheLimitGetsNoExercise() throws Exception {
        Activity home = QuestionActivityTest.enterAsTourist();
        for (int i = 0; i < 6; i++) {
            // What the question screen tells the app on each submitted keypoint exercise.
            Intent submitted = new Intent("question.submit.succ");
            submitted.putExtra("question.exercise.type", 2);
            AppSessionManager.getInstance().broadcast(submitted);
        }
        PageNavigator.openCreateExerciseFrom(home, CourseManager.getInstance().getCurrentCourseId(),
                CreateExerciseApi.KeypointExerciseApi.keypointFormWithLimit(11, 2), 2);
        QuestionActivity question = (QuestionActivity) StartApp.follow(home);
        assertTrue(question.isFinishing());
        assertTrue(question.exercise == null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
