/*
 * Schedules a reminder for a mock exam twice and checks that only one alarm exists, with its
 * broadcast bound to the app's package. Firing the alarm's PendingIntent and idling the looper
 * lets the receiver start MkdsNotifyActivity with the exam parcelled in. Firing it again while a
 * QuestionActivity is set as the current activity adds a "from" extra of "practice". Unlike the
 * other tests, this one runs on the plain Robolectric runner, not AppTest.
 */
package com.vallenix.android.uni.feature.mkds.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.vallenix.android.uni.activity.question.QuestionActivity;
import com.vallenix.android.uni.feature.mkds.data.Jam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import unnamed.AppSessionManager;
import unnamed.MkdsAlarmScheduler;

/** A mock exam's reminder: the alarm is set for the app's AlarmReceiver and, when it goes off, opens MkdsNotifyActivity with the exam. */
@RunWith(RobolectricTestRunner.class)
public class MkdsAlarmTest {

    @Test
    public void alarmOfAJamOpensTheNotifyPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Jam jam = new Jam();
        jam.setId(77);
        jam.setSubject("Mock exam 7");
        MkdsAlarmScheduler.addJamAlarm(jam, 60000);
        // The second call, for the same exam at a different time, leaves one scheduled alarm
        // rather than adding a second.
        MkdsAlarmScheduler.addJamAlarm(jam, 90000); // one alarm per exam

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The PendingIntent's saved intent is the broadcast the alarm will send; checking its
        // package confirms the broadcast is aimed at this app.
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(app.getPackageName(), broadcast.getPackage());

        // Sending delivers the broadcast; the receiver runs on the main looper, so the looper is
        // idled before the started activity is read.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MkdsNotifyActivity.class.getName(), opened.getComponent().getClassName());
        // The exam is passed whole as a parcelable under "mkds.jam", and its id survives the round
        // trip.
        assertEquals(77, ((Jam) opened.getParcelableExtra("mkds.jam")).getId());

        // over the question page the notify page is told it came from practice
        AppSessionManager.getInstance().setActivity(Robolectric.buildActivity(QuestionActivity.class).get());
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("practice", shadowOf(app).getNextStartedActivity().getStringExtra("from"));
    }
}
