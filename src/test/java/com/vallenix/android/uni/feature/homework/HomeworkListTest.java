package com.vallenix.android.uni.feature.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.activity.question.QuestionActivityTest;
import com.vallenix.android.uni.feature.homework.activity.HomeworkListActivity;
import com.vallenix.android.uni.feature.homework.activity.HomeworkQuestionActivity;
import com.vallenix.android.uni.feature.homework.activity.HomeworkReportActivity;
import com.vallenix.android.uni.feature.homework.data.UserHomework;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The homework list (nothing in the app starts it: opened by its intent): the homework of the user's lectures, newest first; a new one opens its exercise, which answered and handed in shows on the list with its right answers. */
public class HomeworkListTest extends AppTest {

    @Test
    public void homeworkOfMyLecturesIsAnsweredAndHandedIn() throws Exception {
        Activity login = StartApp.launch();
        login.findViewById(R.id.tourist).performClick();
        StartApp.follow(login);
        SignIn.register("13900000274");

        ActivityController<HomeworkListActivity> screen = Robolectric.buildActivity(HomeworkListActivity.class,
                new Intent(login, HomeworkListActivity.class)).setup();
        ListView rows = screen.get().findViewById(R.id.list_view);
        await(() -> rows.getAdapter().getCount() > 0 && rows.getAdapter().getItem(0) instanceof UserHomework);
        int count = 0;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            count += rows.getAdapter().getItem(i) instanceof UserHomework ? 1 : 0;
        }
        assertEquals(2, count); // not the one of a lecture not mine
        assertEquals("Teacher Li-Logic homework 2", text(rows, R.id.title));

        rows.performItemClick(null, 0, 0);
        HomeworkQuestionActivity exercise = (HomeworkQuestionActivity) StartApp.follow(screen.get());
        assertEquals(602, exercise.getIntent().getLongExtra("id.homework", 0));
        QuestionActivityTest.tap(exercise, 0, 1); // right
        StartApp.follow(exercise);
        QuestionActivityTest.tap(exercise, 1, 0); // wrong
        StartApp.follow(exercise);
        QuestionActivityTest.tap(exercise, 2, 1); // right
        StartApp.follow(exercise);
        exercise.findViewById(R.id.commit).performClick();
        assertTrue(StartApp.follow(exercise) instanceof HomeworkReportActivity);

        screen.pause().resume(); // back on the list, which loads again
        awaitTrue(() -> text(rows, R.id.desc).endsWith("共3题，做对2题"));
    }

    private static String text(ListView rows, int id) {
        return ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(id)).getText().toString();
    }
}
