package com.vallenix.android.uni.activity.question;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.uni.R;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.api.question.CreateExerciseApi;
import com.vallenix.android.uni.fragment.UniQuestionFragment;
import com.vallenix.android.uni.ui.question.OptionItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import unnamed.CourseManager;
import unnamed.PageNavigator;

/** Answer an exercise: a keypoint exercise is created, two questions answered (one right, one wrong), submitted, and its report shown. */
@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
        System.setProperty("app.server.port", String.valueOf(server.port()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    public static Activity enterAsTourist() throws Exception {
        Activity login = StartApp.launch();
        login.findViewById(R.id.tourist).performClick();
        return StartApp.follow(login);
    }

    /** Taps option {@code option} of the question at {@code index} of the pager. */
    static void tap(FragmentActivity activity, int index, int option) {
        views(page(activity, index), OptionItem.class, new ArrayList<OptionItem>()).get(option).performClick();
    }

    /** The view of the question at {@code index} of the pager. */
    static View page(FragmentActivity activity, int index) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof UniQuestionFragment && f.getArguments().getInt("arrayIndex") == index) {
                return f.getView();
            }
        }
        throw new AssertionError("no question page " + index);
    }

    static <T extends View> List<T> views(View view, Class<T> type, List<T> found) {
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
    public void keypointExerciseAnsweredAndSubmittedShowsReport() throws Exception {
        Activity home = enterAsTourist();
        // As the keypoint tree does for "Sentence filling" (questions 101 and 102, both answered by option 0).
        PageNavigator.openCreateExerciseFrom(home, CourseManager.getInstance().getCurrentCourseId(),
                CreateExerciseApi.KeypointExerciseApi.keypointFormWithLimit(11, 2), 2);
        QuestionActivity question = (QuestionActivity) StartApp.follow(home);
        tap(question, 0, 0);
        StartApp.follow(question);
        tap(question, 1, 1);
        StartApp.follow(question);
        question.findViewById(R.id.commit).performClick();
        ReportActivity report = (ReportActivity) StartApp.follow(question);
        assertEquals(1, report.exerciseReport.getCorrectCount());
        assertEquals(2, report.exerciseReport.getQuestionCount());
    }
}
