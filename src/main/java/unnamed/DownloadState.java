/*
 * Holds the mutable progress of one download and the handles needed to stop it: a cancel flag, a
 * status code, byte counts and the AsyncTask doing the work. cancelDownload and pauseDownload both
 * start by marking this state cancelled and cancelling the task. They then look up the stored
 * download record for the episode and prefix and cancel or pause the matching PRDownloader
 * request.
 */
package unnamed;

import android.os.AsyncTask;

import com.downloader.PRDownloader;
import com.downloader.Status;
import com.vallenix.android.module.video.table.DbHelper;
import com.vallenix.android.module.video.table.EpisodeDownloadBean;
import com.j256.ormlite.dao.RuntimeExceptionDao;

public class DownloadState {

    private boolean cancelled = false;

    /**
     * Starts at 1 and is changed only through setStatus; nothing in the class reads it to decide
     * anything.
     */
    private int status = 1;

    private long downloadedBytes = 0;
    private long totalBytes = 0;

    private AsyncTask task;

    private String tempPath;

    public boolean isCancelled() {
        return cancelled;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    public void setTask(AsyncTask task) {
        this.task = task;
    }

    /**
     * Each call creates a fresh DAO for the lookup; when no record exists for the episode and
     * prefix, only the local flag and task are affected.
     */
    public void cancelDownload(long episodeId, String prefix) {
        cancel();
        RuntimeExceptionDao<EpisodeDownloadBean, Integer> dao
                = DbHelper.createDao(EpisodeDownloadBean.class);
        EpisodeDownloadBean downloadBean = DownloadManager.queryDownload(dao, episodeId, prefix);
        if (downloadBean != null) {
            int downloadId = downloadBean.getDownloadId();
            // A request in any status other than RUNNING is left untouched.
            if (Status.RUNNING == PRDownloader.getStatus(downloadId)) {
                PRDownloader.cancel(downloadId);
            }
        }
    }

    /**
     * Differs from cancelDownload only in the last step: the PRDownloader request is paused rather
     * than cancelled, yet this local state is still marked cancelled.
     */
    public void pauseDownload(long episodeId, String prefix) {
        cancel();
        RuntimeExceptionDao<EpisodeDownloadBean, Integer> dao
                = DbHelper.createDao(EpisodeDownloadBean.class);
        EpisodeDownloadBean downloadBean = DownloadManager.queryDownload(dao, episodeId, prefix);
        if (downloadBean != null) {
            int downloadId = downloadBean.getDownloadId();
            if (Status.RUNNING == PRDownloader.getStatus(downloadId)) {
                PRDownloader.pause(downloadId);
            }
        }
    }

    public void cancel() {
        cancelled = true;
        if (task != null) {
            // cancel(true) allows the running task to be interrupted, not just flagged; without a
            // task set, only the flag is recorded.
            task.cancel(true);
        }
    }
}
