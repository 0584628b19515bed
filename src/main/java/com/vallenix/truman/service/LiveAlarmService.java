/*
 * Keeps local reminder alarms for live episodes in step with a list fetched from the server. The
 * start intent's command selects the action: 1 turns reminders on and syncs, 2 turns them off and
 * deletes all type-2 alarms, and 3 syncs again if reminders are on. A RemindThread fetches the
 * episodes and schedules one alarm per episode that has none. The shared ReentrantLock keeps the
 * deletion pass and the scheduling pass from interleaving. Only the latest thread is tracked, and
 * starting a new one cancels the previous one.
 */
package com.vallenix.truman.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.uni.data.alarm.AlarmInfo;
import com.vallenix.truman.api.RemindEpisodesApi;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.AlarmScheduler;
import unnamed.ApiCallException;
import unnamed.CancelException;
import unnamed.GsonUtils;
import unnamed.HostPreferences;
import unnamed.KeCourseSetManager;

public class LiveAlarmService extends Service {
    private static final String TAG = LiveAlarmService.class.getSimpleName();
    private ReentrantLock lock = new ReentrantLock();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            // A missing extra reads as 0, which matches no case, so the intent is ignored.
            int cmd = intent.getIntExtra("command", 0);
            switch (cmd) {
                case 1:
                    enableAlarms();
                    break;
                case 2:
                    disableAlarms();
                    break;
                case 3:
                    startRemindThread();
                    break;
            }
        }
        // START_NOT_STICKY means the system will not recreate the service with a null intent after
        // killing it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void enableAlarms() {
        HostPreferences.getInstance().setAlarmLive(true);
        startRemindThread();
    }

    private void disableAlarms() {
        HostPreferences.getInstance().setAlarmLive(false);
        // cancel only sets a flag. lock() then waits until a running pass stops at its next
        // episode and unlocks, so the deletion also removes alarms that pass scheduled.
        if (remindThread != null) {
            remindThread.cancel();
        }
        lock.lock();
        for (AlarmInfo alarm : AlarmScheduler.getInstance().getAlarmsByType(2)) {
            AlarmScheduler.getInstance().delete(alarm.getId());
        }
        lock.unlock();
    }

    private RemindThread remindThread;
    private void startRemindThread() {
        // Does nothing while reminders are off, so command 3 cannot recreate alarms after command
        // 2.
        if (!HostPreferences.getInstance().isAlarmLive()) {
            return;
        }
        if (remindThread != null) {
            remindThread.cancel();
        }
        remindThread = new RemindThread();
        remindThread.start();
    }

    public class RemindThread extends Thread {

        private boolean cancelled = false;

        @Override
        public void run() {
            super.run();

            // The fetch runs outside the lock, so a slow network call does not hold up
            // disableAlarms.
            List<Episode> episodes = fetchEpisodes();
            // A failed or empty fetch still counts as a finished sync, as long as the thread has
            // not been cancelled.
            if (episodes == null || episodes.size() == 0) {
                markSyncDone();
                return;
            }
            lock.lock();
            for (Episode episode : episodes) {
                if (cancelled) {
                    break;
                }
                boolean found = false;
                // Finds existing alarms by parsing each alarm's extra JSON back into an Episode
                // and comparing ids.
                for (AlarmInfo alarm : AlarmScheduler.getInstance().getAlarmsByType(2)) {
                    String json = alarm.getExtraInfo();
                    Episode realEpisode = GsonUtils.getGson().fromJson(json, Episode.class);
                    if (realEpisode != null && realEpisode.getId() == episode.getId()) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    // Sets the alarm ten minutes (600,000 ms) before the start. For example, a
                    // start of 1,000,000 ms gives an alarm at 400,000 ms.
                    long alarmTime = episode.getStartTime() - 10 * 60 * 1000;
                    // The alarm gets type 2, which is the type the lookups above filter on. Its
                    // extra info is the episode JSON that the duplicate check reads back.
                    AlarmScheduler.getInstance().scheduleAt(alarmTime, true,
                            2, 100,
                            KeCourseSetManager.getInstance().getPrefix(), GsonUtils.toJsonOrNull(episode));
                }
            }
            lock.unlock();
            markSyncDone();
        }

        /**
         * Skipped after cancel, so a sync that was interrupted or replaced is not recorded as
         * complete.
         */
        private void markSyncDone() {
            if (!cancelled) {
                HostPreferences.getInstance().setAlarmLiveSync(true);
            }
        }

        /**
         * Returns null when the call throws, after printing the stack trace.
         */
        private List<Episode> fetchEpisodes() {
            List<Episode> episodes = null;
            try {
                RemindEpisodesApi api = new RemindEpisodesApi();
                RemindEpisodesApi.ApiResult result = api.syncCall(null);
                episodes = result.getDatas();
            } catch (ApiCallException e) {
                e.printStackTrace();
            } catch (CancelException e) {
                e.printStackTrace();
            }
            return episodes;
        }

        public void cancel() {
            cancelled = true;
        }
    }
}
