package com.vallenix.android.uni.feature.mkds.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.vallenix.android.AppTest;
import com.vallenix.android.uni.QuizCardTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import unnamed.MkdsNavigator;

/** Mock-exam statuses from the exams' times: enrolling in an exam whose paper is out sets its reminder for the start; an exam about to start can be entered. */
public class MkdsReminderTest extends AppTest {

    @Test
    public void enrollingInAnUpcomingExamSetsItsReminder() throws Exception {
        // A user on the question-bank home (whose course-set versions the app keeps) opens the mock exams.
        Activity home = QuizCardTest.card("13900000163");
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens the home opened
        }
        MkdsNavigator.openEntry(home, "");
        MkdsListActivity list = next(MkdsListActivity.class);
        // Exam 1 starts in an hour, its paper already out: enrolled, the app loads it and sets the reminder for the start.
        MkdsPositionTest.row(list, "National mock exam 1").getBtnSubmit().performClick();
        assertEquals("已报名", MkdsExamTest.buttonOf(list, "National mock exam 1", "已报名"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        awaitTrue(() -> alarms.getScheduledAlarms().size() == 1);
        long ahead = alarms.getNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
        assertTrue(String.valueOf(ahead), ahead > 50 * 60000 && ahead <= 60 * 60000);

        // Exam 5 starts within minutes: once enrolled, its room is open.
        MkdsPositionTest.row(list, "National mock exam 5").getBtnSubmit().performClick();
        assertEquals("已报名", MkdsExamTest.buttonOf(list, "National mock exam 5", "已报名"));
        MkdsNavigator.openEntry(home, "");
        assertEquals("进入考场", MkdsExamTest.buttonOf(next(MkdsListActivity.class), "National mock exam 5", "进入考场"));
    }
}
