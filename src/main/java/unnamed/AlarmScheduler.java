/*
 * Keeps a list of local alarms in the host preference store and mirrors each one as a broadcast in
 * AlarmManager, using the alarm id as the PendingIntent request code. addAlarm and scheduleAt give
 * a new alarm the next free id, then save and schedule it. delete removes an alarm and cancels its
 * broadcast, and rescheduleAll rebuilds every pending broadcast from the stored list. fire handles
 * a triggered id: it drops the alarm if it has passed and is not type 1, then rings or vibrates,
 * posts a notification and opens a page chosen by alarm type. stopAlarmUi undoes the sound,
 * vibration and notification.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.module.video.activity.VideoActivity;
import com.vallenix.android.uni.activity.alarm.AlarmLiveActivity;
import com.vallenix.android.uni.activity.question.QuestionActivity;
import com.vallenix.android.uni.data.alarm.AlarmInfo;
import com.vallenix.android.uni.feature.mkds.activity.MkdsNotifyActivity;
import com.vallenix.android.uni.feature.mkds.activity.MkdsQuestionActivity;
import com.vallenix.android.uni.feature.mkds.data.Jam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * 本地闹钟管理器
 */
public class AlarmScheduler {
    private Context context;
    /**
     * These system services are static but assigned in the private constructor, so they are only
     * usable once getInstance has run.
     */
    private static AlarmManager alarmManager;
    private static KeyguardManager keyguardManager;
    private static NotificationManager notificationManager;
    private Vibrator vibrator;

    private static final String className = AlarmScheduler.class.getName();
    /**
     * A fixed id for the one alarm notification, so a new post replaces the old one and
     * cancelNotification can remove it without keeping a handle.
     */
    private static final int notificationId = className.hashCode();

    private static AlarmScheduler instance;

    private AlarmScheduler(Context context) {
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Double-checked lazy creation with the application context from AppRuntime, so the scheduler
     * never holds an Activity.
     */
    public static AlarmScheduler getInstance() {
        if (instance == null) {
            synchronized (AlarmScheduler.class) {
                if (instance == null) {
                    instance = new AlarmScheduler(AppRuntime.getInstance().getApplication());
                }
            }
        }
        return instance;
    }

    public void scheduleAt(long alarmTime, boolean ring, int alarmType,
                           int repeatType, String courseSet, String extraInfo) {
        // Times already in the past are ignored here before any id is assigned or anything is
        // stored.
        if (alarmTime < System.currentTimeMillis()) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(alarmTime);
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        // Only the calendar fields down to seconds are passed on, so the millisecond part of
        // alarmTime is not kept.
        addAlarm(year, monthOfYear, dayOfMonth, hourOfDay, minute, second,
                ring, alarmType, repeatType, courseSet, extraInfo);
    }

    /**
     * Ids are the largest stored id plus one, so an empty list gives id 1 and stored ids 3 and 7
     * give 8. An id freed by delete is reused only if it was the largest.
     */
    public void addAlarm(int year, int month, int dayOfMonth, int hourOfDay,
                         int minute, int second, boolean ring, int alarmType,
                         int repeatType, String courseSet, String extraInfo) {
        List<AlarmInfo> list = getAlarms();
        int id = 0;
        // 找最大的ID
        for (AlarmInfo alarm : list) {
            id = (alarm.getId() > id) ? alarm.getId() : id;
        }
        AlarmInfo alarmInfo = new AlarmInfo();
        alarmInfo.setId(++id);
        alarmInfo.setEnable(true);
        alarmInfo.setDate(year, month, dayOfMonth, hourOfDay, minute, second);
        alarmInfo.setRing(ring);
        alarmInfo.setAlarmType(alarmType);
        alarmInfo.setRepeatType(repeatType);
        alarmInfo.setCourseSet(courseSet);
        alarmInfo.setExtraInfo(extraInfo);
        // The alarm is saved and scheduled only if its computed time is still in the future;
        // otherwise the call stores nothing and reports nothing.
        if (alarmInfo.getAlarmTime() > System.currentTimeMillis()) {
            list.add(alarmInfo);
            saveAlarms(list);
            scheduleIntent(alarmInfo.getId(), alarmInfo.getAlarmTime());
        }
    }

    /**
     * Removes only the first alarm with this id. The store is written only when a match was found,
     * so an unknown id changes nothing.
     */
    public void delete(int id) {
        List<AlarmInfo> alarmInfoList = getAlarms();
        boolean deleted = false;

        for (Iterator<AlarmInfo> iterator = alarmInfoList.iterator(); iterator.hasNext(); ) {
            AlarmInfo info = iterator.next();
            if (info.getId() == id) {
                iterator.remove();
                deleted = true;
                // The broadcast is cancelled even though the list is saved after the loop, so
                // nothing is left scheduled for an id that is no longer stored.
                cancelPendingIntent(id);
                break;
            }
        }

        if (deleted) {
            saveAlarms(alarmInfoList);
        }
    }

    private void cancelPendingIntent(int id) {
        // Rebuilt with the same action, package and request code as in scheduleIntent.
        // PendingIntent matching ignores extras, so this intent matches the scheduled one without
        // the alarm_id extra.
        Intent intent = new Intent("com.vallenix.android.uni.alarm.Fire.jiakao");
        intent.setPackage(context.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * 闹钟触发时调用：提醒、通知并打开相应页面
     * @param id
     */
    public void fire(int id) {
        List<AlarmInfo> alarmInfoList = getAlarms();
        AlarmInfo alarmInfo = findAlarm(alarmInfoList, id);
        if (alarmInfo == null) {
            return;
        }
        // Hour and minute are read before a possible delete, and the in-memory alarmInfo is still
        // used after it for the ringing, notification and page.
        long now = System.currentTimeMillis();
        int hour = alarmInfo.getHour(), minute = alarmInfo
                .getMinute();

        // 已过期且类型不是1的闹钟,删掉
        if (alarmInfo.getAlarmTime() < now
                && alarmInfo.getAlarmType() != 1) {
            // Type 1 alarms stay stored even after their time has passed. Every other type is
            // removed and its broadcast cancelled.
            delete(id);
        }

        // Closes open system dialogs so the alarm page and notification aren't hidden behind them.
        Intent intent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.sendBroadcast(intent);
        ringOrVibrate(alarmInfo);
        showNotification(alarmInfo, hour, minute);
        launchAlarmPage(alarmInfo, hour, minute);
    }

    /**
     * Undoes everything fire starts: ringtone playback, vibration and the notification with the
     * fixed id.
     */
    public void stopAlarmUi() {
        RingtonePlayer.getInstance().stop();
        vibrator.cancel();
        cancelNotification();
    }

    public void rescheduleAll() {
        // Cancelling runs first over the full stored list, so broadcasts of alarms about to be
        // removed as expired are cancelled too. The remaining alarms are then scheduled again with
        // their stored times.
        cancelAllPending();
        removeExpired();
        List<AlarmInfo> alarmInfoList = getAlarms();
        for (AlarmInfo alarm : alarmInfoList) {
            scheduleIntent(alarm.getId(), alarm.getAlarmTime());
        }
    }

    /**
     * Each expired alarm goes through delete, which re-reads the store, cancels the broadcast and
     * saves once per removed alarm.
     */
    private void removeExpired() {
        List<AlarmInfo> alarmInfoList = getAlarms();
        long now = System.currentTimeMillis();
        for (AlarmInfo alarm : alarmInfoList) {
            int id = alarm.getId();
            if (alarm.getAlarmTime() < now) {
                delete(id);
            }
        }
    }

    private void scheduleIntent(int id, long alarmTime) {
        Intent intent = new Intent("com.vallenix.android.uni.alarm.Fire.jiakao");
        // Addressed to the app, so the manifest's AlarmReceiver gets it on Android 8 and later.
        intent.setPackage(context.getPackageName());
        intent.putExtra("alarm_id", id);
        // The alarm id is the request code, so each alarm has its own PendingIntent.
        // FLAG_UPDATE_CURRENT makes scheduling an existing id replace its extras instead of
        // creating a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // From KitKat on, set() may be deferred by the system, so setExact is used there to fire
        // at the stored time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime,
                    pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        }
    }

    private void cancelAllPending() {
        List<AlarmInfo> alarmInfoList = getAlarms();
        for (AlarmInfo alarm : alarmInfoList) {
            int id = alarm.getId();
            cancelPendingIntent(id);
        }
    }


    /**
     * True only when the keyguard is not showing and one of the app's activities is resumed; then
     * ringing and the alarm page are skipped because the user is already in the app.
     */
    private boolean isScreenActive() {
        boolean isLocked = keyguardManager.inKeyguardRestrictedInputMode();
        boolean isInForeground = AppSessionManager.getInstance().isActivityResumed();
        return !isLocked && isInForeground;
    }

    private void ringOrVibrate(AlarmInfo alarm) {
        if (isScreenActive()) {
            return;
        }

        if (alarm.isRing()) {
            RingtonePlayer.getInstance().play();
        } else {
            // The vibration pattern alternates wait and vibrate steps starting with a wait. Its 81
            // steps of 500 ms give 40 pulses over 40.5 s, and repeat index -1 plays it once.
            long[] pattern = new long[81];
            Arrays.fill(pattern, 500L);
            vibrator.vibrate(pattern, -1);
        }
    }

    private void showNotification(AlarmInfo alarmInfo, int hour, int minute) {
        // Only type 2 alarms post a notification; other types return without one.
        switch (alarmInfo.getAlarmType()) {
            case 2: {
                String tickerText = context.getResources().getString(
                        R.string.live_will_start);
                String title = context.getResources().getString(
                        R.string.there_is_a_live);
                Intent intent = buildAlarmIntent(alarmInfo.getId(),
                        0, hour, minute);
                // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier content intent, so
                // the notification always opens the latest alarm.
                PendingIntent contentIntent = PendingIntent.getActivity(context,
                        0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                NotificationHelper.showNotification(context, notificationId, contentIntent, tickerText,
                        title, R.drawable.notification_monster,
                        R.drawable.notification_small_monster);
            }
            break;
        }
    }

    private void launchAlarmPage(AlarmInfo alarmInfo, int hour, int minute) {
        switch (alarmInfo.getAlarmType()) {
            case 2: {
                // The type 2 page opens only when the user is not already in the app.
                if (!isScreenActive()) {
                    Intent intent = buildAlarmIntent(alarmInfo.getId(),
                            0, hour, minute);
                    intent.setPackage(context.getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PageNavigator.startIntent(context, intent);
                }
            }
            break;
            case 3: {
                FbActivity activity = AppSessionManager.getInstance()
                        .getActivity();
                // A type 3 alarm does nothing while a MkdsQuestionActivity is current. Otherwise
                // it parses extraInfo as a Jam and records which kind of activity was showing in
                // "from": practice, video, or normal for anything else.
                if (!(activity instanceof MkdsQuestionActivity)) {
                    Jam jam = GsonUtils.getGson().fromJson(alarmInfo.getExtraInfo(), Jam.class);
                    String from = "normal";
                    if (activity instanceof QuestionActivity) {
                        from = "practice";
                    } else if (activity instanceof VideoActivity) {
                        from = "video";
                    }
                    Intent intent = new Intent(context,
                            MkdsNotifyActivity.class);
                    intent.putExtra("from", from);
                    intent.putExtra("mkds.jam", jam);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PageNavigator.startIntent(context, intent);
                }
            }
            break;
        }
    }

    /**
     * Builds the AlarmLiveActivity intent that both the notification and the type 2 page use,
     * carrying the id, alert type and time.
     */
    private Intent buildAlarmIntent(int id, int alertType, int hour, int minute) {
        Intent intent = new Intent(context, AlarmLiveActivity.class);
        intent.putExtra("alarm_id", id);
        intent.putExtra("alert_type", alertType);
        intent.putExtra("alarm_hour", hour);
        intent.putExtra("alarm_minute", minute);
        return intent;
    }

    private void cancelNotification() {
        notificationManager.cancel(notificationId);
    }

    /**
     * Returns a new list holding the stored alarms whose type equals the given value, in stored
     * order; no match gives an empty list.
     */
    public List<AlarmInfo> getAlarmsByType(int type) {
        List<AlarmInfo> nAlarmList = new ArrayList<>();
        List<AlarmInfo> alarmInfoList = getAlarms();
        for (AlarmInfo alarm : alarmInfoList) {
            if (alarm.getAlarmType() == type) {
                nAlarmList.add(alarm);
            }
        }
        return nAlarmList;
    }


    /**
     * Every read and write goes through the host preferences store, so each public method works on
     * its stored state rather than on a cached field.
     */
    public List<AlarmInfo> getAlarms() {
        return getAlarmStore().getLatestAlarmsOrEmpty();
    }

    public void saveAlarms(List<AlarmInfo> list) {
        getAlarmStore().setLatestAlarms(list);
    }

    /**
     * Linear search that returns the first alarm with the id, or null if there is none.
     */
    private AlarmInfo findAlarm(List<AlarmInfo> list, int id) {
        for (AlarmInfo item : list) {
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    private HostPreferences getAlarmStore() {
        return UserDataManager.getTypedInstance().getHostPrefs();
    }
}
