/*
 * Two tests of the essay exercise screen on paper 101. The first answers question 1 by typing and
 * question 2 through the camera, whose recognized text is what EssayRoutes.recognize sets, then
 * submits and checks the report twice: by requesting it directly and on the report screen. The
 * second draws the whole window into a bitmap with native graphics and checks the material text
 * still spans the window. tearDown clears the recognized text after every test.
 */
package com.vallenix.android.essay.feature.exercise.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vallenix.android.essay.EssayApp;
import com.vallenix.android.essay.feature.exercise.camera.EssayCameraActivity;
import com.vallenix.android.essay.feature.smartcheck.activity.EssayExerciseReportActivity;
import com.vallenix.android.essay.feature.smartcheck.data.ExerciseReport;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubserver.EssayRoutes;
import unnamed.ExerciseReportRequest;
import unnamed.R;
import unnamed.Router;
import unnamed.UiUtils;

/**
 * The essay exercise: one answer typed, one by photo (recognized through the server), submitted,
 * then the report computed from those answers.
 */
public class EssayExerciseTest extends EssayApp {
    /**
     * The recognized text is set through a static call, so it lives outside the test instance;
     * resetting it to null keeps one test's text out of the next.
     */
    @After
    public void tearDown() {
        EssayRoutes.recognize(null);
    }

    @Test
    public void typedAndPhotographedAnswersAreSubmittedAndReported() throws Exception {
        Router.getInstance().open(app, "/essay/exercise?paperId=101&from=paper");
        EssayExerciseActivity activity = Robolectric.buildActivity(EssayExerciseActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().visible().get();
        await(() -> activity.questionSolutions != null && activity.viewModel != null
                && activity.viewModel.getExerciseLiveData().getValue() != null);
        // the first material's text has the screen's width
        assertTrue(activity.findViewById(R.id.material_content).getWidth() > 0);

        // Question 1 typed: 100 characters against a 200-word limit of a 20-point question.
        activity.findViewById(R.id.keyboard_view).performClick();
        // The same editor is read again after the photo, which is why it is kept in a variable.
        EditText editText = activity.findViewById(R.id.edit_text);
        // new char[100] holds 100 NUL characters and replace turns each into '字', giving a
        // 100-character answer; the photo's text below is built the same way with 300.
        editText.setText(new String(new char[100]).replace('\0', '字'));
        activity.findViewById(R.id.save_draft_view).performClick();

        // Question 2 by photo: the camera's frame goes to the server, whose text lands in the editor.
        EssayRoutes.recognize(new String(new char[300]).replace('\0', '文'));
        ((ViewPager) activity.findViewById(R.id.question_view_pager)).setCurrentItem(1);
        // Runs the main looper's queued work so the switch to question 2 has taken effect before
        // the camera is opened.
        shadowOf(Looper.getMainLooper()).idle();
        activity.openCamera();
        Intent camera = shadowOf(app).getNextStartedActivity();
        assertEquals(EssayCameraActivity.class.getName(), camera.getComponent().getClassName());
        // Delivers the camera's result directly, with request code 1 and a three-byte image, in
        // place of a real capture.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("image", new byte[]{1, 2, 3}));
        // The recognized text arrives later, so the test waits for all 300 characters in the
        // editor.
        await(() -> editText.getText().length() == 300);
        activity.findViewById(R.id.save_draft_view).performClick();
        // Both drafts must be counted before submitting, or the report would score only one
        // answer.
        await(() -> activity.viewModel.getExerciseLiveData().getValue().getAnswerCount() == 2);

        activity.submitAnswers();
        // The started intent is kept so the report screen below is built from it.
        Intent reportIntent = nextStarted();
        assertEquals(EssayExerciseReportActivity.class.getName(), reportIntent.getComponent().getClassName());
        // 10 of 20 for the half-filled typed answer, 30 of 30 for the full photographed one.
        long exerciseId = activity.viewModel.getExerciseLiveData().getValue().getId();
        // Reads the report synchronously by the exercise's id, apart from any screen; 10 plus 30
        // gives the 40 asserted within 0.01.
        ExerciseReport report = (ExerciseReport) new ExerciseReportRequest(exerciseId, 1).syncCall(null);
        assertEquals(40.0, report.getScore(), 0.01);
        assertEquals(2, report.getAnswerCount());
        // The paper's statistics over its hand-ins, this one the only one.
        ActivityController<EssayExerciseReportActivity> opening =
                Robolectric.buildActivity(EssayExerciseReportActivity.class, reportIntent).create().start().postCreate(null);
        // Progress covers the screen while the report loads.
        assertTrue(UiUtils.isProgressShowing(opening.get().findViewById(R.id.content_container)));
        // Resume and visible come only after the progress check, so that check sees the screen at
        // postCreate, before the report has loaded.
        EssayExerciseReportActivity screen = opening.resume().visible().get();
        // The score view may not exist until the report arrives, so both are checked inside the
        // wait; with a single hand-in the highest and average scores are both 40.
        awaitTrue(() -> screen.findViewById(R.id.highest_score_view) != null
                && "40".contentEquals(((TextView) screen.findViewById(R.id.highest_score_view)).getText()));
        assertEquals("40", ((TextView) screen.findViewById(R.id.average_score_view)).getText().toString());
    }

    /**
     * The annotation makes Robolectric use real native graphics for this test only.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void materialIsDrawnUnderNativeGraphics() throws Exception {
        Router.getInstance().open(app, "/essay/exercise?paperId=101&from=paper");
        EssayExerciseActivity activity = Robolectric.buildActivity(EssayExerciseActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().visible().get();
        // Drawing needs a laid-out material view, so this waits for a positive height.
        awaitTrue(() -> activity.findViewById(R.id.material_content) != null
                && activity.findViewById(R.id.material_content).getHeight() > 0);
        View root = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's size; the width check after the draw shows the
        // material still fills the window once drawn.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(root.getWidth(), activity.findViewById(R.id.material_content).getWidth());
    }
}
