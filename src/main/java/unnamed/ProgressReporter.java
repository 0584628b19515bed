/*
 * Schedules one-shot progress reports through AlarmManager and sends them when the alarm fires.
 * scheduleReport packs the report fields into a broadcast intent limited to this app and sets a
 * wake-up alarm for it, keeping one pending alarm per episode in a map. The receiver, registered
 * when the singleton is built, reads those extras back and issues a ReportProgressRequest. The
 * extra keys written in scheduleReport and read in onReceive must stay in step.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.HashMap;

/**
 * 处理上报课程进度
 */
public class ProgressReporter {

    private static final String ACTION_ADD_REPORT = "ProgressReporter.addReport";

    private static ProgressReporter instance;

    private static AlarmManager alarmManager;
    private HashMap<Long, PendingIntent> pendingIntents;
    private Context context;
    private BroadcastReceiver receiver;

    /**
     * Built lazily with double-checked locking, using the application context, so the receiver is
     * bound to the application rather than to any screen.
     */
    public static ProgressReporter getInstance() {
        if (instance == null) {
            synchronized (ProgressReporter.class) {
                if (instance == null) {
                    instance = new ProgressReporter(AppRuntime.getInstance().getApplication());
                }
            }
        }
        return instance;
    }

    private ProgressReporter(Context mContext) {
        pendingIntents = new HashMap<Long, PendingIntent>();
        context = mContext;
        alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        registerReceiver();
    }

    /**
     * Called once from the constructor; each call registers an additional receiver.
     */
    public void registerReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(ACTION_ADD_REPORT)) {
                    // Missing extras fall back to defaults: 0 for the id and lengths, is_live true
                    // and is_finished false.
                    long episodeId = intent.getLongExtra("episode.id", 0);
                    int watchedLength = intent.getIntExtra("watched_length", 0);
                    int totalLength = intent.getIntExtra("total_length", 0);

                    LogCollector.getInstance().log("ReportWatchProgress", null, "examplecorp live episodeId:" + episodeId +
                            " watchedLength:" + watchedLength + " totalLength:" + totalLength + " isClassFinished:false");

                    new ReportProgressRequest(intent.getStringExtra("prefix"),
                            episodeId,
                            intent.getIntExtra("bizType", 0),
                            watchedLength,
                            totalLength,
                            intent.getBooleanExtra("is_live", true),
                            intent.getBooleanExtra("is_finished", false)).call(null);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        // 上报课程学习进度的定时通知
        filter.addAction(ACTION_ADD_REPORT);
        // From TIRAMISU on, the flagged overload is used, marking the receiver not exported so
        // only broadcasts from this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * 在指定时刻触发一次进度上报
     *
     * @param prefix        课程前缀
     * @param episodeId     课时 id
     * @param bizType       类型
     * @param timeDelay     触发时间
     * @param live          是否直播
     * @param finished      是否已结束
     * @param watchedLength 已观看长度
     * @param totalLength   总长度
     */
    public void scheduleReport(String prefix, long episodeId, int bizType, long timeDelay,
                               int watchedLength, int totalLength, boolean live, boolean finished) {
        Intent intent = new Intent(ACTION_ADD_REPORT);
        // Limiting the intent to this app's package lets the broadcast reach the receiver that was
        // registered as not exported.
        intent.setPackage(context.getPackageName());
        intent.putExtra("prefix", prefix);
        intent.putExtra("episode.id", episodeId);
        intent.putExtra("bizType", bizType);
        intent.putExtra("watched_length", watchedLength);
        intent.putExtra("total_length", totalLength);
        intent.putExtra("is_live", live);
        intent.putExtra("is_finished", finished);
        // PendingIntent matching ignores extras, so the episode id serves as the request code to
        // keep episodes apart. FLAG_CANCEL_CURRENT voids the previous one for the same episode
        // before this one is issued.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, (int) episodeId, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // Drops the map entry, and cancels the alarm, for any earlier report of the episode before
        // the new PendingIntent is stored.
        cancelReport(episodeId);
        pendingIntents.put(episodeId, pendingIntent);
        // timeDelay is an absolute wall-clock time in milliseconds for RTC_WAKEUP, not a delay;
        // set() lets the system defer delivery somewhat.
        alarmManager.set(AlarmManager.RTC_WAKEUP,
                timeDelay, pendingIntent);
    }

    /**
     * 取消定时上报
     *
     * @param episodeId 课程
     */
    public void cancelReport(long episodeId) {
        // Does nothing when the episode has no stored alarm.
        if (pendingIntents.containsKey(episodeId)) {
            alarmManager.cancel(pendingIntents.get(episodeId));
            pendingIntents.remove(episodeId);
        }
    }
}
