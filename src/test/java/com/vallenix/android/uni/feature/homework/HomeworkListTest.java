package com.vallenix.android.uni.feature.homework;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.feature.homework.activity.HomeworkListActivity;
import com.vallenix.android.uni.feature.homework.activity.HomeworkQuestionActivity;
import com.vallenix.android.uni.feature.homework.data.UserHomework;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The homework list (nothing in the app starts it: opened by its intent): the homework of the user's lectures, newest first; a new one opens its exercise. */
public class HomeworkListTest extends AppTest {

    @Test
    public void homeworkOfMyLecturesOpensItsExercise() throws Exception {
        Activity login = StartApp.launch();
        login.findViewById(R.id.tourist).performClick();
        StartApp.follow(login);
        SignIn.register("13900000274");

        HomeworkListActivity list = Robolectric.buildActivity(HomeworkListActivity.class,
                new Intent(login, HomeworkListActivity.class)).setup().get();
        ListView rows = list.findViewById(R.id.list_view);
        await(() -> rows.getAdapter().getCount() > 0 && rows.getAdapter().getItem(0) instanceof UserHomework);
        int count = 0;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            count += rows.getAdapter().getItem(i) instanceof UserHomework ? 1 : 0;
        }
        assertEquals(2, count); // not the one of a lecture not mine
        TextView title = rows.getAdapter().getView(0, null, rows).findViewById(R.id.title);
        assertEquals("Teacher Li-Logic homework 2", title.getText().toString());

        rows.performItemClick(null, 0, 0);
        Intent exercise = nextStarted();
        assertEquals(HomeworkQuestionActivity.class.getName(), exercise.getComponent().getClassName());
        assertEquals(602, exercise.getLongExtra("id.homework", 0));
    }
}
