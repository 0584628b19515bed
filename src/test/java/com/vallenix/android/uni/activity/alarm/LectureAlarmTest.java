/*
 * Schedules a lecture reminder through AlarmScheduler, fires it by hand and follows what happens:
 * one notification, the alarm screen, and then, from that screen's action button, the home screen
 * on its profile tab. It runs under the plain Robolectric runner, outside the shared AppTest base.
 */
package com.vallenix.android.uni.activity.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.vallenix.android.uni.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import unnamed.AlarmScheduler;

/** A lecture reminder (type 2, as LiveAlarmService sets it): when it goes off with the app in the background, a notification and the alarm screen show; its action opens the profile tab. */
@RunWith(RobolectricTestRunner.class)
public class LectureAlarmTest {

    @Test
    public void lectureReminderOpensTheAlarmScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The reminder is due one minute from now. The 2 is the lecture type, and the last
        // argument is its JSON payload with id 31.
        AlarmScheduler.getInstance().scheduleAt(System.currentTimeMillis() + 60000, true, 2, 100, "gwy", "{\"id\":31}");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Robolectric's AlarmManager only records alarms and never fires them, so the test sends
        // the recorded PendingIntent itself to make the alarm go off.
        alarms.getNextScheduledAlarm().operation.send();
        // Runs the work the delivery posts to the main thread before the notification and the
        // started activity are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmLiveActivity.class.getName(), opened.getComponent().getClassName());
        AlarmLiveActivity alarm = Robolectric.buildActivity(AlarmLiveActivity.class, opened).setup().get();
        alarm.findViewById(R.id.action_btn).performClick();
        // Tapping the action finishes the alarm screen. The next started intent must be home with
        // the tab extra "profile".
        assertTrue(alarm.isFinishing());
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals("com.vallenix.truman.activity.HomeActivity", home.getComponent().getClassName());
        assertEquals("profile", home.getStringExtra("tab"));
    }
}
