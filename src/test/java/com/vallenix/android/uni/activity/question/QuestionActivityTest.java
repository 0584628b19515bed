package com.vallenix.android.uni.activity.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.common.ubb.view.FUbbParagraphView;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.api.question.CreateExerciseApi;
import com.vallenix.android.uni.data.question.ChoiceAnswer;
import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.data.question.UserAnswer;
import com.vallenix.android.uni.fragment.TipFragment;
import com.vallenix.android.uni.fragment.base.BaseQuestionFragment;
import com.vallenix.android.uni.ui.question.OptionItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import unnamed.CourseManager;
import unnamed.PageNavigator;
import unnamed.CourseSubmitAnswersRequest;
import unnamed.TextRun;
import unnamed.UpdateStatusRequest;

/**
 * Answer an exercise: its question screen shows the stem and options, a keypoint exercise is created, its bar's "more"
 * opens the question menu, two questions answered (one right, one wrong), submitted, and its report shown; a writing
 * question's answer editor still saves and closes after the screen is recreated.
 */
public class QuestionActivityTest extends AppTest {

    public static Activity enterAsTourist() throws Exception {
        Activity login = StartApp.launch();
        // the tourist of an earlier test of the class is still signed in: the app starts at home
        View tourist = login.findViewById(R.id.tourist);
        if (tourist == null) {
            return login;
        }
        tourist.performClick();
        return StartApp.follow(login);
    }

    /** An exercise of the keypoint's first questions, made, answered with these choices and handed in through the app's own requests. */
    public static Exercise handedIn(int courseId, int keypoint, String... choices) throws Exception {
        return handedIn(courseId, CreateExerciseApi.KeypointExerciseApi.keypointFormWithLimit(keypoint, choices.length), choices);
    }

    /** An exercise made from the form, answered with these choices and handed in. */
    public static Exercise handedIn(int courseId, CreateExerciseApi.CreateExerciseForm form, String... choices) throws Exception {
        Exercise exercise = (Exercise) new CreateExerciseApi(courseId, form) {}.syncCall(null);
        UserAnswer[] answers = new UserAnswer[choices.length];
        for (int i = 0; i < choices.length; i++) {
            answers[i] = new UserAnswer();
            answers[i].setQuestionIndex(i);
            answers[i].setTime(10);
            answers[i].setAnswer(new ChoiceAnswer(choices[i]));
        }
        new CourseSubmitAnswersRequest(courseId, exercise.getId(), answers, null).syncCall(null);
        new UpdateStatusRequest(courseId, exercise.getId(), null).syncCall(null);
        return exercise;
    }

    /** Taps option {@code option} of the question at {@code index} of the pager. */
    public static void tap(FragmentActivity activity, int index, int option) {
        views(page(activity, index), OptionItem.class, new ArrayList<OptionItem>()).get(option).performClick();
    }

    /** The view of the question (or solution) at {@code index} of the pager. */
    public static View page(FragmentActivity activity, int index) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseQuestionFragment && f.getArguments().getInt("arrayIndex") == index) {
                return f.getView();
            }
        }
        throw new AssertionError("no question page " + index);
    }

    public static <T extends View> List<T> views(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    @Test
    public void questionScreenLaysOutItsStemAndOptions() throws Exception {
        Activity home = enterAsTourist();
        PageNavigator.openCreateExerciseFrom(home, CourseManager.getInstance().getCurrentCourseId(),
                CreateExerciseApi.KeypointExerciseApi.keypointFormWithLimit(11, 2), 2);
        View page = page((QuestionActivity) StartApp.follow(home), 0);
        // question 101's stem, its words without markup
        FUbbParagraphView stem = (FUbbParagraphView) ((ViewGroup) page.findViewById(R.id.question_rich_view)).getChildAt(0);
        assertEquals("Pick the word that fits: He spoke ___ about his plans.", ((TextRun) stem.getParagraph().getNodes().get(0)).getText());
        // each option's text gets its width beside the option's button, and is laid out in lines
        for (OptionItem option : views(page, OptionItem.class, new ArrayList<OptionItem>())) {
            FUbbParagraphView text = (FUbbParagraphView) option.getContentView().getChildAt(0);
            assertTrue(text.getWidth() > 0 && !text.getParagraph().getLines().isEmpty());
        }
    }

    @Test
    public void keypointExerciseAnsweredAndSubmittedShowsReport() throws Exception {
        QuestionActivity question = openKeypointExercise();
        question.findViewById(R.id.bar_more_view).performClick();
        DialogFragment more = (DialogFragment) question.getSupportFragmentManager().findFragmentByTag("QuestionMoreDialogFragment");
        assertTrue(more.getDialog().isShowing());
        more.getDialog().findViewById(R.id.container_root).performClick(); // a tap beside the menu closes it
        tap(question, 0, 0);
        StartApp.follow(question);
        tap(question, 1, 1);
        StartApp.follow(question);
        question.findViewById(R.id.commit).performClick();
        ReportActivity report = (ReportActivity) StartApp.follow(question);
        assertEquals(1, report.exerciseReport.getCorrectCount());
        assertEquals(2, report.exerciseReport.getQuestionCount());
    }

    @Test
    public void backOnATipWithNoCallbackClosesOnlyTheTip() throws Exception {
        QuestionActivity question = openKeypointExercise();
        question.getContextDelegate().showFragment(TipFragment.class, TipFragment.createArguments("", "Paused", "Tap to go on"));
        question.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(question.getSupportFragmentManager().findFragmentByTag("TipFragment"));
        assertFalse(question.isFinishing());
    }

    /** The essay editor of writing question 401, opened as a question list row does and left open as the screen is recreated, still saves and closes on back. */
    @Test
    public void writingEditorOpenAcrossRecreationSavesOnBack() throws Exception {
        Activity home = enterAsTourist();
        PageNavigator.openCreateExerciseFrom(home, CourseManager.getInstance().getCurrentCourseId(),
                CreateExerciseApi.CreateExerciseForm.genCommonForm(401, 29), 0);
        Intent intent = shadowOf(home.getApplication()).getNextStartedActivity();
        ActivityController<QuestionActivity> screen = Robolectric.buildActivity(QuestionActivity.class, intent).setup();
        StartApp.follow(screen.get());
        page(screen.get(), 0).findViewById(R.id.text_answer_input).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate();
        StartApp.follow(screen.get());
        ((EditText) screen.get().findViewById(R.id.et_writing_area)).setText("Parks, quiet streets and good schools.");
        screen.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("WritingFragment"));
        assertEquals("Parks, quiet streets and good schools.",
                ((TextView) page(screen.get(), 0).findViewById(R.id.text_answer)).getText().toString());
    }

    /** As the keypoint tree does for "Sentence filling" (questions 101 and 102, both answered by option 0). */
    private static QuestionActivity openKeypointExercise() throws Exception {
        Activity home = enterAsTourist();
        PageNavigator.openCreateExerciseFrom(home, CourseManager.getInstance().getCurrentCourseId(),
                CreateExerciseApi.KeypointExerciseApi.keypointFormWithLimit(11, 2), 2);
        return (QuestionActivity) StartApp.follow(home);
    }
}
