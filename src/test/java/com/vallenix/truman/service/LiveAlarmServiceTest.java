package com.vallenix.truman.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.vallenix.android.AppTest;
import com.vallenix.android.uni.data.alarm.AlarmInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import unnamed.AlarmScheduler;
import unnamed.AppSessionManager;
import unnamed.HostPreferences;

/** The live-lesson reminder: command 1 schedules an alarm per coming live of my lectures, command 2 cancels them. */
public class LiveAlarmServiceTest extends AppTest {

    @Test
    public void schedulesTheComingLivesAndCancelsThem() throws Exception {
        // The settings switch's calls: reminders on, later off; the service gets each command as the app sends it.
        AppSessionManager sessions = (AppSessionManager) AppSessionManager.getInstance();
        sessions.startAlarmService();
        ServiceController<LiveAlarmService> service = Robolectric.buildService(LiveAlarmService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        long deadline = System.currentTimeMillis() + 10000;
        while (!HostPreferences.getInstance().isAlarmLiveSynced() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        // lectures.json: my lectures have three lives ahead (1001, 1002, 2001); 1003 is over, 3001 is not mine.
        List<AlarmInfo> alarms = AlarmScheduler.getInstance().getAlarmsByType(2);
        assertEquals(3, alarms.size());
        String all = "";
        for (AlarmInfo alarm : alarms) {
            all += alarm.getExtraInfo();
        }
        assertTrue(all.contains("\"id\":1001") && all.contains("\"id\":2001"));

        sessions.stopAlarmService();
        service.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 2);
        assertTrue(AlarmScheduler.getInstance().getAlarmsByType(2).isEmpty());
    }
}
