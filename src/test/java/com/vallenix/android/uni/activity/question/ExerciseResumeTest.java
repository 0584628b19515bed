package com.vallenix.android.uni.activity.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.vallenix.android.AppTest;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.api.question.CreateExerciseApi;
import com.vallenix.android.uni.storage.table.QuestionUnsureBean;
import com.vallenix.android.uni.ui.question.OptionItem;
import com.vallenix.android.uni.ui.question.QuestionIndexView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CourseManager;
import unnamed.PageNavigator;
import unnamed.R;

/**
 * An exercise left in progress and opened again shows what was kept of it: the answer the server stored and
 * the "unsure" mark the app keeps in its own OrmLite table.
 */
public class ExerciseResumeTest extends AppTest {
    private static View unsureIcon(QuestionActivity activity) {
        View index = QuestionActivityTest.views(QuestionActivityTest.page(activity, 0), QuestionIndexView.class,
                new ArrayList<QuestionIndexView>()).get(0);
        return index.findViewById(R.id.unsure_view);
    }

    @Test
    public void exerciseLeftAndReopenedKeepsAnswerAndUnsureMark() throws Exception {
        Activity home = QuestionActivityTest.enterAsTourist();
        int courseId = CourseManager.getInstance().getCurrentCourseId();
        PageNavigator.openCreateExerciseFrom(home, courseId, CreateExerciseApi.KeypointExerciseApi.keypointFormWithLimit(11, 2), 2);
        QuestionActivity question = (QuestionActivity) StartApp.follow(home);
        unsureIcon(question).performClick();
        QuestionActivityTest.tap(question, 0, 1);
        StartApp.follow(question);
        question.finish(); // what back does (Robolectric's back press skips the activity's own finish)
        StartApp.follow(question);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_btn).performClick(); // "leave?" yes: answers saved
        StartApp.follow(question);
        assertTrue(question.isFinishing());
        // The finished screen goes away as Android would take it away.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(question);
        instrumentation.callActivityOnStop(question);
        instrumentation.callActivityOnDestroy(question);

        PageNavigator.openQuestion(home, courseId, question.exerciseId);
        QuestionActivity reopened = (QuestionActivity) StartApp.follow(home);
        assertEquals(true, unsureIcon(reopened).getTag());
        assertTrue(QuestionActivityTest.views(QuestionActivityTest.page(reopened, 0), OptionItem.class,
                new ArrayList<OptionItem>()).get(1).isChecked());

        // The mark stands in the app's OrmLite table: a new helper on the same database reads it back.
        OrmLiteSqliteOpenHelper helper = new OrmLiteSqliteOpenHelper(home, "quiz_db", null, 53) {
            @Override
            public void onCreate(SQLiteDatabase database, ConnectionSource source) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, ConnectionSource source, int oldVersion, int newVersion) {
            }
        };
        assertEquals(1, helper.getDao(QuestionUnsureBean.class).countOf());
        helper.close();
    }
}
