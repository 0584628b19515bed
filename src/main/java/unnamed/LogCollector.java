/*
 * Buffers log entries in memory, one list per logstore name, and hands them to AliLogUploader in
 * batches. log appends an entry and sends that logstore's list at once when it holds maxBatchSize
 * entries. Otherwise a one-shot IntervalChecker thread, started while enabled, waits
 * uploadIntervalMs and then uploads every pending list. App and device fields from the chained
 * setters are stamped on each entry at upload time. Entries are buffered even while disabled, but
 * a list taken for upload while disabled is discarded.
 */
package unnamed;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Log 搜集
 *
 */
public class LogCollector {

    private static LogCollector instance;
    private String source;
    private IntervalChecker uploadThread;
    private long userId;
    private String app;
    private String appVersion;
    private String deviceModel;
    private String androidVersion;
    /**
     * Delay before the checker thread sweeps pending lists: 10000 ms, which is 10 seconds.
     */
    private int uploadIntervalMs = 10000;
    /**
     * A logstore's list is sent as soon as it reaches 10 entries.
     */
    private int maxBatchSize = 10;
    /**
     * Keyed by logstore name, which also becomes the batch topic. The lists are copy-on-write, so
     * one can be iterated for upload while another thread adds to it.
     */
    ConcurrentMap<String, List<LogEntry>> pendingLogs = new ConcurrentHashMap<>();
    boolean enabled = false;

    public static LogCollector getInstance() {
        if (instance == null) {
            synchronized (LogCollector.class) {
                if (instance == null) {
                    instance = new LogCollector();
                }
            }
        }
        return instance;
    }

    public LogCollector setUserId(long userId) {
        this.userId = userId;
        return this;
    }

    public LogCollector setSource(String source) {
        this.source = source;
        return this;
    }

    public LogCollector setApp(String app) {
        this.app = app;
        return this;
    }

    public LogCollector setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public LogCollector setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
        return this;
    }

    public LogCollector setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
        return this;
    }

    /**
     * Enabling starts a checker if none is running. Disabling only flags the current checker,
     * which still finishes a sleep already in progress and then sends nothing.
     */
    public LogCollector setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            startUploadThread();
        } else {
            stopUploadThread();
        }
        return this;
    }

    public void logException(String url, Exception exception) {
        Map<String, String> extra = new HashMap<>();
        extra.put("url", url);
        extra.put("exception", exception.getClass().getSimpleName());
        StringWriter sw = new StringWriter();
        ThrowableExtension.printStackTrace(exception, new PrintWriter(sw, true));
        // Logged under the logstore "http_exception", with the url and exception class name as
        // fields and the full stack trace as the message.
        log("http_exception", extra, sw.toString());
    }

    public static String getStackTrace(Exception exception) {
        StringWriter sw = new StringWriter();
        ThrowableExtension.printStackTrace(exception, new PrintWriter(sw, true));
        return sw.toString();
    }

    public void logHttpRequest(String url, String method, int code, String response, int duration) {
        String resp;
        // Responses over 300 characters are cut to their first 300; a null response stays null.
        if (response != null && response.length() > 300) {
            resp = response.substring(0, 300);
        } else {
            resp = response;
        }
        Map<String, String> extra = new HashMap<>();
        putSafe(extra, "url", url);
        putSafe(extra, "code", code + "");
        putSafe(extra, "time", duration + "");
        log("http", extra, resp);
    }

    private static void putSafe(Map<String, String> extra, String key, String value) {
        if (value == null) {
            extra.put(key, "");
        }
        extra.put(key, value);
    }

    public static void logPageCreate(String uid, Class clazz) {
        // The uid argument serves as the logstore name.
        LogCollector.getInstance().log(uid, null, String.format("Page %s create", clazz.getSimpleName()));
    }

    public static void logPageResume(String uid, Class clazz) {
        LogCollector.getInstance().log(uid, null, String.format("Page %s resume", clazz.getSimpleName()));
    }

    public static void logPagePause(String uid, Class clazz) {
        LogCollector.getInstance().log(uid, null, String.format("Page %s pause", clazz.getSimpleName()));
    }

    public void log(String logStore, Map<String, String> extra, String msg) {
        LogEntry logItem = new LogEntry();
        if (extra != null) {
            for (String k : extra.keySet()) {
                logItem.put(k, extra.get(k));
            }
        }
        logItem.put("message", msg);
        // A new list is offered through putIfAbsent. If a list already exists for this logstore,
        // the entry goes into that list, so concurrent callers never replace each other's list.
        List<LogEntry> logList = new CopyOnWriteArrayList<LogEntry>();
        List<LogEntry> pending = pendingLogs.putIfAbsent(logStore, logList);
        (pending != null ? pending : logList).add(logItem);
        // May remove and send the list right away, before the checker gets to it.
        flushIfFull(logStore);
        // Starts a new checker after an earlier one-shot run has ended, so buffered entries are
        // swept about uploadIntervalMs later.
        if (enabled && pendingLogs.size() > 0) {
            startUploadThread();
        }
    }

    private void flushIfFull(String logStore) {
        List<LogEntry> logList = pendingLogs.get(logStore);
        if (logList != null && logList.size() >= maxBatchSize) {
            // Removed before sending, so later entries start a new list instead of joining the
            // batch in flight.
            pendingLogs.remove(logStore);
            upload(logStore, logList);
        }
    }

    private void upload(String logStore, List<LogEntry> logList) {
        if (enabled) {
            LogBatch logGroup = new LogBatch();
            logGroup.setTopic(logStore);
            if (source != null) {
                logGroup.setSource(source);
            }
            for (LogEntry logItem : logList) {
                // A userId of 0 means no user, and the uid field is left out.
                if (userId != 0) {
                    logItem.put("uid", userId + "");
                }
                logItem.put("app", app);
                logItem.put("app_version", appVersion);
                logItem.put("device_model", deviceModel);
                logItem.put("android_version", androidVersion);
                logItem.put("device", "android");
                logGroup.addEntry(logItem);
            }
            // Hands the batch to the uploader's executor; this call does not wait for the network.
            AliLogUploader.getInstance().upload(logGroup);
        }
    }

    private void startUploadThread() {
        // A new thread is needed after each run, because a Thread cannot be started twice and
        // IntervalChecker marks itself stopped after one sweep.
        if (uploadThread == null || uploadThread.isStopped()) {
            uploadThread = new IntervalChecker(uploadIntervalMs);
            uploadThread.start();
        }
    }

    private void stopUploadThread() {
        if (uploadThread != null) {
            uploadThread.cancel();
        }
    }

    /**
     * One-shot thread: it sleeps for its interval, uploads every non-empty pending list once, then
     * marks itself stopped. Repeated sweeps depend on later log calls starting a new checker.
     */
    class IntervalChecker extends Thread {

        private boolean stopped;
        /**
         * The 1000 ms default is always overwritten by the constructor argument.
         */
        private AtomicInteger intervalMs = new AtomicInteger(1000);

        /**
         * 日志本地缓存时间(毫秒)
         */
        public IntervalChecker(int intervalMs) {
            super("LogUploader.IntervalChecker");
            this.intervalMs.set(intervalMs);
        }

        @Override
        public void run() {
            super.run();
            try {
                sleep(intervalMs.get());
                List<LogEntry> logList;
                for (String logStore : pendingLogs.keySet()) {
                    // cancel takes effect between logstores; it does not interrupt a list that is
                    // already being sent.
                    if (stopped) {
                        break;
                    }
                    logList = pendingLogs.get(logStore);
                    pendingLogs.remove(logStore);
                    if (logList != null && logList.size() > 0) {
                        LogCollector.this.upload(logStore, logList);
                    }
                }
            } catch (InterruptedException e) {
                // An interrupted sleep skips the sweep, and the lists stay pending for the next
                // checker.
                ThrowableExtension.printStackTrace(e);
            }
            // Reached on both paths, so isStopped lets startUploadThread create a replacement.
            stopped = true;
        }

        public boolean isStopped() {
            return stopped;
        }

        public void cancel() {
            stopped = true;
        }
    }
}
