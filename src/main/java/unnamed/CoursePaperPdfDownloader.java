/*
 * Downloads paper PDFs into a per-user, per-prefix folder on external storage, with at most three
 * downloads at once. Each state change goes out as a local broadcast carrying the paper name. Both
 * start methods check, in order, the task map keyed by paper id (already running), then the target
 * file (already present). Only then do they broadcast "add", register a DownloadTask and queue it.
 * A task picks its URL, runs HttpDownloader, reports success or failure and removes itself from
 * the map in every case, so the same paper can be requested again. getDownloadedSizes reads the
 * same folder layout back as byte totals per paper id.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CoursePaperPdfDownloader {
    private static final String TAG = CoursePaperPdfDownloader.class.getSimpleName();
    private static CoursePaperPdfDownloader instance;
    /**
     * Core and maximum size are both 3 and the deque is unbounded, so three downloads run at once
     * and any further tasks wait in the queue without limit.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 0, TimeUnit.MILLISECONDS, new LinkedBlockingDeque());
    /**
     * Written by caller threads and cleared by pool threads, hence the concurrent map. Keyed by
     * paper id alone, so the prefix plays no part in the "in progress" check.
     */
    private Map<Long, DownloadTask> tasks = new ConcurrentHashMap();

    public class DownloadTask implements Runnable {
        private int category;
        private HttpDownloader downloader;
        private long extraID;
        private String paperName;
        private long paperId;
        private String prefix;
        private int subtype;

        public DownloadTask(int category, String prefix, long paperId, String paperName) {
            // Subtype and extraID default to 0, so run takes the exercise PDF URL rather than the
            // CDN one.
            this(category, prefix, paperId, paperName, 0, 0);
        }

        public DownloadTask(int category, String prefix, long paperId, String paperName, int subtype, long extraID) {
            this.category = category;
            this.prefix = prefix;
            this.paperId = paperId;
            this.paperName = paperName;
            this.subtype = subtype;
            this.extraID = extraID;
        }

        @Override
        public void run() {
            try {
                int result;
                String localPath = CoursePaperPdfDownloader.buildPdfPath(this.prefix, this.paperId, this.paperName);
                // A positive extraID selects the CDN URL built from subtype and extraID. Zero or
                // negative falls back to the exercise PDF URL.
                String url = this.extraID > 0 ? CourseApiUrls.getCdnPaperPdfUrl(this.category, this.paperId, this.subtype, this.extraID) : CourseApiUrls.getExercisePdfUrl(this.category, this.paperId);
                this.downloader = new HttpDownloader(url, localPath, null);
                try {
                    result = this.downloader.download();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    // An exception from the download becomes result 3, which takes the failure
                    // branch below.
                    result = 3;
                }
                // 1 means downloaded, 2 is neither reported as success nor as failure.
                if (result == 1) {
                    CoursePaperPdfDownloader.this.notifySucceeded(this.paperName);
                } else if (result != 2) {
                    CoursePaperPdfDownloader.this.notifyFailed(this.paperName);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                CoursePaperPdfDownloader.this.notifyFailed(this.paperName);
            } finally {
                // Removing the entry in finally clears the map on every path. Without it a failed
                // paper would answer "in progress" forever.
                CoursePaperPdfDownloader.this.removeTask(this.paperId);
            }
        }
    }

    public static CoursePaperPdfDownloader getInstance() {
        if (instance == null) {
            synchronized (CoursePaperPdfDownloader.class) {
                if (instance == null) {
                    instance = new CoursePaperPdfDownloader();
                }
            }
        }
        return instance;
    }

    public void startDownload(int category, String prefix, long paperId, String paperName) {
        // A running download wins over an existing file, so a half-written file is never reported
        // as existing.
        if (this.tasks.containsKey(Long.valueOf(paperId))) {
            notifyInProgress(paperName);
        } else if (isPdfExists(prefix, paperId, paperName)) {
            notifyExists(paperName);
        } else {
            notifyAdded(paperName);
            DownloadTask task = new DownloadTask(category, prefix, paperId, paperName);
            // The task is put in the map before execute. Its finally block removes the entry, so
            // inserting after execute could let removal run first and leave a stale entry.
            this.tasks.put(Long.valueOf(paperId), task);
            this.executor.execute(task);
        }
    }

    public void startDownloadWithExtra(int category, String prefix, long paperId, String paperName, int subtype, long extraID) {
        if (this.tasks.containsKey(Long.valueOf(paperId))) {
            notifyInProgress(paperName);
        } else if (isPdfExists(prefix, paperId, paperName)) {
            notifyExists(paperName);
        } else {
            notifyAdded(paperName);
            DownloadTask task = new DownloadTask(category, prefix, paperId, paperName, subtype, extraID);
            this.tasks.put(Long.valueOf(paperId), task);
            this.executor.execute(task);
        }
    }

    /**
     * Maps each numeric paper folder name to the summed size of the files inside it. A folder "42"
     * holding files of 1000 and 500 bytes gives 42 → 1500. Empty folders are skipped, and with no
     * external storage the map comes back empty.
     */
    public HashMap<Long, Long> getDownloadedSizes(String prefix) {
        HashMap result = new HashMap();
        try {
            File pdfDir = new File(buildPdfDirectory(prefix));
            if (pdfDir.exists()) {
                for (File dir : pdfDir.listFiles()) {
                    File[] paperFiles = dir.listFiles();
                    if (!ArrayUtil.isEmpty(paperFiles)) {
                        long totalSize = 0;
                        for (File file : paperFiles) {
                            totalSize += file.length();
                        }
                        result.put(Long.valueOf(Long.valueOf(dir.getName()).longValue()), Long.valueOf(totalSize));
                    }
                }
            }
        } catch (NoSdcardException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Missing storage returns false, so a start call still queues the task. The task then fails in
     * buildPdfPath, the outer catch broadcasts "fail", and finally removes the entry.
     */
    public boolean isPdfExists(String prefix, long paperId, String paperName) {
        try {
            return new File(buildPdfPath(prefix, paperId, paperName)).exists();
        } catch (NoSdcardException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
    }

    private void removeTask(long paperId) {
        this.tasks.remove(Long.valueOf(paperId));
    }

    public static String buildPdfPath(String prefix, long paperId, String paperName) throws NoSdcardException {
        // Paper id 42 named "Exam" gives "<directory>/42/Exam.pdf". The name is used as given,
        // extension appended.
        return String.format("%s/%s/%s.pdf", new Object[]{buildPdfDirectory(prefix), Long.valueOf(paperId), paperName});
    }

    public static String buildPdfDirectory(String prefix) throws NoSdcardException {
        if (DeviceInfo.getInstance().isExternalStorageMounted()) {
            // The layout is app dir / user id / paper_pdf_download / prefix, so each user and
            // prefix has a separate tree.
            return String.format("%s/%s/paper_pdf_download/%s", new Object[]{DeviceInfo.getInstance().getAppDir(), Integer.valueOf(UserManager2.getInstance().getUserId()), prefix});
        }
        throw new NoSdcardException();
    }

    private void notifyAdded(String paperName) {
        sendBroadcast(paperName, "action.download.paper.pdf.add");
    }

    private void notifySucceeded(String paperName) {
        sendBroadcast(paperName, "action.download.paper.pdf.succ");
    }

    private void notifyFailed(String paperName) {
        sendBroadcast(paperName, "action.download.paper.pdf.fail");
    }

    private void notifyExists(String paperName) {
        sendBroadcast(paperName, "action.download.paper.pdf.exist");
    }

    private void notifyInProgress(String paperName) {
        sendBroadcast(paperName, "action.download.paper.pdf.in.progress");
    }

    private void sendBroadcast(String paperName, String action) {
        Intent intent = new Intent(action);
        intent.putExtra("key.paper.pdf.name", paperName);
        // A local broadcast, seen only by receivers registered with LocalBroadcastManager in this
        // process.
        LocalBroadcastManager.getInstance(AppRuntime.getInstance().getApplication().getBaseContext()).sendBroadcast(intent);
    }
}
