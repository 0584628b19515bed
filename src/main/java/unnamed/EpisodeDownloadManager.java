/*
 * Coordinates offline episode downloads. Each download's state is kept in an ORMLite table of
 * EpisodeDownloadBean rows, and every change is announced through local broadcasts. Media type 0
 * episodes run as EpisodeDownloader runnables in per-prefix thread pools and are tracked in
 * downloadTasks. Types 1 and 2 go through an AsyncTask that loads metadata and then hands the file
 * to PRDownloader; these are tracked in loadTasks under a "courseSet_episodeId" key. A row must
 * exist before startDownloadWithFormat does anything, and addEpisode guarantees this by inserting
 * one first. Pause, cancel and delete remove the in-memory task and then update or drop the row.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.downloader.PRDownloader;
import com.vallenix.android.business.ke.api.GetEpisodeApi;
import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.module.video.data.MediaMeta;
import com.vallenix.android.module.video.table.DbHelper;
import com.vallenix.android.module.video.table.EpisodeDownloadBean;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class EpisodeDownloadManager {

    /**
     * Single shared manager, created lazily by getInstance.
     */
    private static EpisodeDownloadManager instance;
    /**
     * One pool per task prefix, created on the first submit for that prefix and kept for the life
     * of the manager.
     */
    private Map<String, ThreadPoolExecutor> executors;
    /**
     * Media type 0 tasks, indexed first by course set and then by episode id; an entry here is
     * what blocks a duplicate start.
     */
    private Map<String, Map<Long, EpisodeDownloader>> downloadTasks;
    /**
     * Media type 1 and 2 downloads keyed by taskKey, so course set "abc" with episode 7 is stored
     * under "abc_7".
     */
    private Map<String, DownloadState> loadTasks;
    private RuntimeExceptionDao<EpisodeDownloadBean, Integer> dao;
    /**
     * Replaced with a new instance on every remote load in loadEpisode.
     */
    private GetEpisodeApi episodeApi;

    /**
     * Forwards EpisodeDownloader callbacks into the same broadcasts used by the PRDownloader path,
     * so receivers see one event stream for all media types.
     */
    private EpisodeDownloader.EpisodeDownloadListener listener = new EpisodeDownloader.EpisodeDownloadListener() {
        @Override
        public void onStart(long episodeId, String courseSet) {
            notifyStart(episodeId, courseSet);
        }

        @Override
        public void onStop(long episodeId, String courseSet) {
            // Passing 0 makes removeAfterFailure drop the entry from downloadTasks, where media
            // type 0 tasks live; without it the duplicate check would keep refusing to start this
            // episode again.
            removeAfterFailure(episodeId, courseSet, 0);
        }

        @Override
        public void onError(long episodeId, String courseSet, int errorCode) {
            notifyError(episodeId, courseSet, errorCode);
        }

        @Override
        public void onComplete(long episodeId, String courseSet) {
            notifySuccess(episodeId, courseSet);
        }

        @Override
        public void onProgress(long episodeId, String courseSet, long downloadedBytes, long totalBytes, float speed) {
            notifyProgress(episodeId, courseSet, downloadedBytes, totalBytes, speed);
        }
    };

    /**
     * All three maps are concurrent because they are read and changed from the calling thread,
     * pool threads and AsyncTask callbacks.
     */
    private EpisodeDownloadManager() {
        executors = new ConcurrentHashMap<>();
        downloadTasks = new ConcurrentHashMap<>();
        loadTasks = new ConcurrentHashMap<>();
        dao = DbHelper.createDao(EpisodeDownloadBean.class);
    }

    /**
     * Builds the manager on the first call and returns the same object afterwards.
     */
    public static EpisodeDownloadManager getInstance() {
        if (instance == null) {
            instance = new EpisodeDownloadManager();
        }
        return instance;
    }

    public void startDownload(long episodeId, String courseSet, boolean forceNotWifi) {
        // A preferred format of -1 leaves the choice to the stored media meta; if the row has
        // none, loadEpisode rejects the negative value and a type 1 or 2 load fails.
        startDownloadWithFormat(episodeId, courseSet, forceNotWifi, -1);
    }

    public void startDownloadWithFormat(long episodeId, String courseSet, boolean forceNotWifi, int preferFormat) {
        // An episode already held in either map is left alone, so starting twice does not create
        // two downloads.
        if (getTask(courseSet, episodeId) != null || getLoadTask(courseSet, episodeId) != null) {
            AppLogger.warn("EpisodeDownloadManager", String.format("Download %d repeated!", episodeId));
            return;
        }

        // Nothing starts without a stored row carrying episode details, since the media type
        // switch below needs them.
        EpisodeDownloadBean bean = DownloadManager.queryDownload(dao, episodeId, courseSet);
        if (bean == null || bean.getEpisodeDetailObj() == null) {
            return;
        }

        // The row is marked started before any work is queued, so resumeAll can pick it up again
        // later even if the task never ran.
        bean.setStatus(EpisodeDownloadBean.STATUS_START);
        dao.update(bean);
        notifyWait(episodeId, courseSet);
        // A format already stored in the row's media meta wins over the caller's choice; for
        // example, stored format 2 with preferFormat 5 uses format 2.
        int format = bean.getMediaEpisodeMetaObj() != null ? bean.getMediaEpisodeMetaObj().getFormat() : preferFormat;

        switch (bean.getEpisodeDetailObj().getMediaType()) {
            // The task is registered in downloadTasks before submission, so a pause that arrives
            // while it waits in the queue can still find and cancel it.
            case 0:
                EpisodeDownloader task = new EpisodeDownloader(bean.getCourseSet(), 0, episodeId, forceNotWifi, listener);
                putTask(courseSet, episodeId, task);
                AppLogger.info("EpisodeDownloadManager", String.format("%d enter executor queue.", episodeId));
                submitTask(task);
                break;
            // Types 1 and 2 share the metadata-then-PRDownloader path; any other type is marked
            // started and announced as waiting, but gets no task.
            case 1:
            case 2:
                loadAndDownload(episodeId, courseSet, bean.getEpisodeDetailObj().getMediaType(), format);
                break;
            default:
                break;
        }
    }

    public void addEpisode(Episode episode, String courseSet, boolean forceNotWifi, int format) {
        // If no user id can be read, error 200 is broadcast and the row is still created with uid
        // 0.
        int uid = 0;
        try {
            uid = UserManager2.getInstance().getUserIdOrThrow();
        } catch (DefaultApplication e) {
            ThrowableExtension.printStackTrace(e);
            notifyError(episode.getId(), courseSet, 200);
        }
        long episodeId = episode.getId();
        // A row is inserted and announced only the first time; a repeat call goes straight to
        // starting, so the existing row is kept.
        if (DownloadManager.queryDownload(dao, episodeId, courseSet) == null) {
            EpisodeDownloadBean bean = new EpisodeDownloadBean(episodeId, courseSet,
                    1, "", "", new Date());
            bean.setEpisodeInfo(episode);
            bean.setUid(uid);
            bean.setCourseSet(courseSet);
            dao.createIfNotExists(bean);
            notifyAdd(episodeId, courseSet);
        }
        startDownloadWithFormat(episodeId, courseSet, forceNotWifi, format);
    }

    /**
     * Clears both maps because the caller need not know which path the episode took, then records
     * the pause in the row so resumeAll will not restart it.
     */
    public void pauseDownload(long episodeId, String courseSet) {
        EpisodeDownloader task = removeTask(courseSet, episodeId);
        if (task != null) {
            task.cancel();
        }

        DownloadState loadTask = removeLoadTask(courseSet, episodeId);
        if (loadTask != null) {
            loadTask.pauseDownload(episodeId, courseSet);
        }

        EpisodeDownloadBean bean = DownloadManager.queryDownload(dao, episodeId, courseSet);
        if (bean != null) {
            bean.setStatus(EpisodeDownloadBean.STATUS_PAUSE);
            dao.update(bean);
        }
    }

    public void startDownloadNow(long episodeId, String courseSet) {
        startDownload(episodeId, courseSet, false);
    }

    /**
     * Restarts unfinished downloads, only for a logged-in user and only when a network is
     * connected.
     */
    public void resumeAll(boolean allowNotWifi) {
        if (!UserManager2.getInstance().isLoggedIn()) {
            return;
        }

        DeviceInfo.getInstance().refreshNetworkInfo();
        if (!DeviceInfo.getInstance().isNetworkConnected()) {
            AppLogger.warn("EpisodeDownloadManager", "Network is unavailable. Don't resume all.");
            return;
        }

        AppLogger.debug("EpisodeDownloadManager", "resumeAll");

        // Only rows with status 1 are read, newest ctime first; a failed query or a missing user
        // id leaves the list empty, so nothing resumes.
        List<Integer> statusList = new ArrayList<>();
        statusList.add(1);
        List<EpisodeDownloadBean> beanList = new ArrayList<>();
        try {
            int uid = UserManager2.getInstance().getUserIdOrThrow();
            beanList = dao.queryBuilder()
                    .orderBy("ctime", false)
                    .where()
                    .eq("uid", uid)
                    .and()
                    .in("status", statusList)
                    .query();
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (DefaultApplication apiException4) {
            ThrowableExtension.printStackTrace(apiException4);
        }

        // On Wi-Fi or an emulator, the caller's flag is overridden and every queried row may
        // resume; otherwise only rows marked forceNotWifi do.
        if (DeviceInfo.getInstance().isWifi()) {
            allowNotWifi = true;
        } else if (EmulatorDetector.isEmulator(AppRuntime.getInstance().getApplication())) {
            allowNotWifi = true;
        }

        for (EpisodeDownloadBean bean : beanList) {
            AppLogger.debug("EpisodeDownloadManager",
                    String.format("episodeId:%d, status:%d", bean.getEpisodeId(), bean.getStatus()));
            // startDownloadNow passes forceNotWifi as false, so the restarted task gets that flag
            // whatever the row stores.
            if (bean.getStatus() == EpisodeDownloadBean.STATUS_START &&
                    (allowNotWifi || bean.isForceNotWifi())) {
                startDownloadNow(bean.getEpisodeId(), bean.getCourseSet());
            }
        }
    }

    /**
     * Unlike pauseDownload, this leaves the row untouched and sends a stop broadcast for each map
     * the episode was found in.
     */
    private void cancelDownload(long episodeId, String courseSet) {
        EpisodeDownloader task = removeTask(courseSet, episodeId);
        if (task != null) {
            // Removing the task from the pool's queue stops one that has not started yet; cancel
            // then handles one already running.
            removeFromExecutor(task);
            task.cancel();
            broadcast("action.download.stop", episodeId, courseSet);
        }

        DownloadState loadTask = removeLoadTask(courseSet, episodeId);
        if (loadTask != null) {
            loadTask.cancelDownload(episodeId, courseSet);
            broadcast("action.download.stop", episodeId, courseSet);
        }
    }

    /**
     * Cancels every tracked episode across both maps; removing entries while looping is allowed
     * because ConcurrentHashMap iterators do not throw on concurrent change.
     */
    public void cancelAll() {
        for (String courseSet : downloadTasks.keySet()) {
            Map<Long, EpisodeDownloader> taskMap = downloadTasks.get(courseSet);
            Set<Long> episodeIdSet = taskMap.keySet();
            for (long episodeId : episodeIdSet) {
                cancelDownload(episodeId, courseSet);
            }
        }
        for (String courseSetKey : loadTasks.keySet()) {
            // The key is split back into course set and episode id, for example "math_42" gives
            // course set "math" and episode 42; keys with an empty part are skipped.
            String[] split = courseSetKey.split("_");
            if (split.length < 2 || StringUtils2.isEmpty(split[0]) || StringUtils2.isEmpty(split[1])) {
                continue;
            }
            cancelDownload(Long.valueOf(split[1]), split[0]);
        }
    }

    /**
     * Stops the download, removes the current user's row for this episode and course set,
     * announces the deletion, and then removes the files.
     */
    public void delete(final long id, final String courseSet) {
        cancelDownload(id, courseSet);

        try {
            int uid = UserManager2.getInstance().getUserIdOrThrow();
            DeleteBuilder<EpisodeDownloadBean, Integer> builder = dao.deleteBuilder();
            builder.where()
                    .eq("uid", uid)
                    .and()
                    .eq("episodeId", id)
                    .and()
                    .eq("course_set", courseSet);
            builder.delete();
        } catch (DefaultApplication apiException4) {
            ThrowableExtension.printStackTrace(apiException4);
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // The delete broadcast is sent even when the row removal failed, since both exceptions are
        // only logged.
        broadcast("action.download.delete", id, courseSet);

        // Directory removal runs on a separate thread, so a large tree does not block the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String downloadPath = PathBuilder.episodeDir(id, courseSet);
                    FileUtils2.delete(new File(downloadPath));
                } catch (NoSdcardException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }).start();
    }

    /**
     * Stored end and pause states are returned as they are; for other rows the live task decides.
     */
    public int getDownloadState(EpisodeDownloadBean bean) {
        if (EpisodeDownloadBean.STATUS_END == bean.getStatus() ||
                bean.getStatus() == EpisodeDownloadBean.STATUS_PAUSE) {
            return bean.getStatus();
        }
        EpisodeDownloader task = getTask(bean.getCourseSet(), bean.getEpisodeId());
        DownloadState loadTask = getLoadTask(bean.getCourseSet(), bean.getEpisodeId());
        // Status 2 on either task, which doInBackground sets for loads, maps to 1; without a task
        // in that state the result is 3.
        if ((task != null && 2 == task.getStatus()) ||
                (loadTask != null && 2 == loadTask.getStatus())) {
            return 1;
        }
        return 3;
    }

    private void setStatus(long episodeId, String courseSet, int status) {
        EpisodeDownloadBean bean = DownloadManager.queryDownload(dao, episodeId, courseSet);
        if (bean != null) {
            bean.setStatus(status);
            dao.update(bean);
        }
    }

    /**
     * Each prefix gets a pool of three core and three maximum threads with an unbounded queue, so
     * at most three tasks per prefix run at once and the rest wait in order.
     */
    private void submitTask(EpisodeDownloader task) {
        String prefix = task.getPrefix();
        if (executors.containsKey(prefix)) {
            executors.get(prefix).execute(task);
        } else {
            ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 0l,
                    TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>());
            executors.put(prefix, executor);
            executor.execute(task);
        }
    }

    /**
     * Registers a DownloadState for the episode and runs an AsyncTask that loads metadata in the
     * background, then starts or resumes the PRDownloader transfer in onPostExecute. A load
     * failure or a transfer error removes the key from loadTasks, and so does a completion unless
     * the state was cancelled.
     */
    private void loadAndDownload(final long episodeId, final String courseSet, final int newMediaType,
                                 final int preferFormat) {
        AsyncTask<Void, Void, EpisodeDownloadBean> asyncTask = new AsyncTask<Void, Void, EpisodeDownloadBean>() {
            // Holds the DownloadState registered before execute; the AsyncTask reads its cancel
            // flag and keeps its timestamp and byte baseline in it.
            DownloadState task = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // execute runs onPreExecute on the calling thread, and the state is put into
                // loadTasks just before execute, so this lookup finds it; if it were missing,
                // doInBackground would return null after loading.
                String key = taskKey(courseSet, episodeId);
                if (loadTasks.containsKey(key)) {
                    task = loadTasks.get(key);
                }
            }

            @Override
            protected EpisodeDownloadBean doInBackground(Void... params) {
                if (task != null) {
                    task.setStatus(2);
                }

                EpisodeDownloadBean bean = null;
                try {
                    bean = loadEpisode(episodeId, courseSet, preferFormat);
                    if (bean == null) {
                        notifyError(episodeId, courseSet, 900);
                        AppLogger.error("EpisodeDownloadManager", "Load episode " + episodeId + " error");
                        return null;
                    }

                    // A pause or cancel during the remote load ends the work here, before any
                    // transfer starts.
                    if (task == null || task.isCancelled()) {
                        return null;
                    }

                    notifyStart(episodeId, courseSet);
                    Statistics2.getInstance().onEvent(AppRuntime.getInstance().getApplication(),
                            "fb_episode_download_start");
                    // Old files are deleted before the version directory is created below; in the
                    // other order, the freshly made directory would be deleted too.
                    removeOldFiles(episodeId, bean);

                    int replayDataVersion = bean.getEpisodeDetailObj().getReplayDataVersion();
                    String downloadPath = PathBuilder.versionDir(episodeId, replayDataVersion, bean.getCourseSet());
                    FileUtils2.mkdirs(new File(downloadPath));
                    String tempPath = PathBuilder.getTempPath(episodeId, replayDataVersion, courseSet);
                    task.setTempPath(tempPath);
                    // The current time in milliseconds is stored through setDownloadedBytes and
                    // read back by the progress listener as the start of a timing window.
                    task.setDownloadedBytes(System.currentTimeMillis());
                } catch (CancelException e) {
                    ThrowableExtension.printStackTrace(e);
                    bean = null;
                } catch (ApiCallException e) {
                    ThrowableExtension.printStackTrace(e);
                    bean = null;
                } catch (DefaultApplication e) {
                    ThrowableExtension.printStackTrace(e);
                    bean = null;
                } catch (NoSdcardException e) {
                    ThrowableExtension.printStackTrace(e);
                    bean = null;
                }

                return bean;
            }

            @Override
            protected void onPostExecute(EpisodeDownloadBean bean) {
                super.onPostExecute(bean);
                try {
                    // Any earlier failure, including a cancel caught as CancelException, is
                    // reported with code 100 and frees the key for a new start.
                    if (bean == null) {
                        notifyError(episodeId, courseSet, 100);
                        removeAfterFailure(episodeId, courseSet, newMediaType);
                        return;
                    }

                    int downloadId = bean.getDownloadId();
                    // A transfer that PRDownloader still reports as paused under the stored id is
                    // resumed instead of started again.
                    if (com.downloader.Status.PAUSED == PRDownloader.getStatus(downloadId)) {
                        PRDownloader.resume(downloadId);
                    } else {
                        String url = bean.getMediaEpisodeMetaObj().getUrl();
                        String dirPath = PathBuilder.versionDir(episodeId,
                                bean.getEpisodeDetailObj().getReplayDataVersion(),
                                courseSet);
                        // The file name joins the episode id and the requested format, for example
                        // episode 42 with format 3 gives "42_3".
                        String fileName = String.format("%s_%s", episodeId, preferFormat);
                        int id = PRDownloader.download(url, dirPath, fileName)
                                .build()
                                .setOnProgressListener(progress -> {
                                    // Milliseconds since the last reported window, measured from
                                    // the timestamp kept through setDownloadedBytes.
                                    long cost = System.currentTimeMillis() - task.getDownloadedBytes();
                                    // If the byte baseline is above the current count, it is reset
                                    // to the current count, so the byte delta below is never
                                    // negative.
                                    if (task.getTotalBytes() > progress.currentBytes) {
                                        task.setTotalBytes(progress.currentBytes);
                                    }
                                    long speedBytes = progress.currentBytes - task.getTotalBytes();
                                    // Progress is broadcast at most about once per second; shorter
                                    // windows only let the byte delta grow.
                                    if (cost > 1000) {
                                        // Bytes per second over the window; for example, 500000
                                        // bytes in 2000 ms gives 1000 * 500000 / 2000 = 250000,
                                        // computed in long arithmetic before conversion to float.
                                        float speed = 1000 * speedBytes / cost;
                                        task.setDownloadedBytes(System.currentTimeMillis());
                                        task.setTotalBytes(progress.currentBytes);
                                        notifyProgress(episodeId, courseSet, progress.currentBytes, progress.totalBytes, speed);
                                    }
                                })
                                .start(new com.downloader.OnDownloadListener() {
                                    @Override
                                    public void onDownloadComplete() {
                                        // A cancelled download that finishes late is not reported
                                        // as a success.
                                        if (!task.isCancelled()) {
                                            notifySuccess(episodeId, courseSet);
                                            removeAfterFailure(episodeId, courseSet, newMediaType);
                                        }
                                    }

                                    @Override
                                    public void onError(com.downloader.Error error) {
                                        notifyError(episodeId, courseSet, 100);
                                        removeAfterFailure(episodeId, courseSet, newMediaType);
                                    }
                                });
                        // The PRDownloader id is saved in the row, so a later start can check for
                        // a paused transfer and resume it.
                        bean.setDownloadId(id);
                        dao.createOrUpdate(bean);
                    }
                } catch (NoSdcardException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        };

        // The state is placed in loadTasks before execute, so duplicate checks and pauses see the
        // load at once.
        DownloadState downloadState = new DownloadState();
        downloadState.setTask(asyncTask);
        loadTasks.put(taskKey(courseSet, episodeId), downloadState);
        asyncTask.execute();
    }

    /**
     * Returns a row ready for transfer in the requested format, or null when the format is
     * negative, the episode is not a replay, no media meta comes back, or the load was cancelled
     * meanwhile.
     */
    private EpisodeDownloadBean loadEpisode(long episodeId, String courseSet, int preferFormat)
            throws CancelException, ApiCallException, DefaultApplication {
        if (preferFormat < 0) {
            return null;
        }
        EpisodeDownloadBean bean = DownloadManager.queryDownload(dao, episodeId, courseSet);
        // A stored row is reused only when it already has details and media meta in exactly the
        // requested format; any mismatch falls through to a remote fetch.
        if (bean != null && bean.getEpisodeDetailObj() != null &&
                bean.getMediaEpisodeMetaObj() != null &&
                bean.getMediaEpisodeMetaObj().getFormat() == preferFormat) {
            // A cached bean with the requested format is reused only for media types 1 and 2
            if (bean.getEpisodeDetailObj().getMediaType() != 2 &&
                    bean.getEpisodeDetailObj().getMediaType() != 1) {
                return null;
            }
        } else {
            // A missing user id throws here, which doInBackground catches and turns into a null
            // result.
            int uid = UserManager2.getInstance().getUserIdOrThrow();
            episodeApi = new GetEpisodeApi(courseSet, episodeId);
            Episode episode = episodeApi.syncCall(null).getEpisode();
            // Only episodes whose play status is REPLAY can be downloaded.
            if (episode == null || Episode.REPLAY != episode.getPlayStatus()) {
                return null;
            }
            bean = new EpisodeDownloadBean();
            MediaMeta mediaMeta = EpisodeFetcher.fetchMediaMeta(courseSet, 0, episodeId, preferFormat, episode.getBizType());

            if (mediaMeta == null) {
                return null;
            }
            bean.setMeta(mediaMeta);

            // The cancel flag is checked again after the slow network calls, so a cancelled load
            // is not written to the table.
            if (loadTasks.containsKey(taskKey(courseSet, episodeId)) &&
                    loadTasks.get(taskKey(courseSet, episodeId)).isCancelled()) {
                return null;
            }

            bean.setUid(uid);
            bean.setEpisodeId(episodeId);
            bean.setCourseSet(courseSet);
            bean.setForceNotWifi(false);
            bean.setStatus(EpisodeDownloadBean.STATUS_START);
            bean.setCtime(new Date());
            bean.setEpisodeInfo(episode);
            dao.createOrUpdate(bean);
        }
        return bean;
    }

    private void removeOldFiles(long episodeId, EpisodeDownloadBean bean) {
        try {
            // Compares the version found on disk with the episode's replay data version; for
            // example, files of version 1 against version 2 clear the whole episode directory,
            // while equal versions keep it.
            if (PathBuilder.currentVersion(episodeId, bean.getCourseSet()) < bean.getEpisodeDetailObj().getReplayDataVersion()) {
                String oldPath = PathBuilder.episodeDir(episodeId, bean.getCourseSet());
                FileUtils2.delete(new File(oldPath));
            }
        } catch (NoSdcardException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    //region map operation
    private void removeFromExecutor(EpisodeDownloader task) {
        // Takes a task off its prefix pool's queue; this has no effect on a task that is already
        // running.
        String prefix = task.getPrefix();
        if (executors.containsKey(prefix)) {
            executors.get(prefix).remove(task);
        }
    }

    /**
     * Returns null when no load is registered under the course set and episode key.
     */
    private DownloadState getLoadTask(String courseSet, long episodeId) {
        String key = taskKey(courseSet, episodeId);
        if (loadTasks.containsKey(key)) {
            return loadTasks.get(key);
        }
        return null;
    }

    /**
     * Two-level lookup that returns null when either the course set or the episode is absent.
     */
    private EpisodeDownloader getTask(String courseSet, long episodeId) {
        if (downloadTasks.containsKey(courseSet) &&
                downloadTasks.get(courseSet).containsKey(episodeId)) {
            return downloadTasks.get(courseSet).get(episodeId);
        }
        return null;
    }

    /**
     * Joins course set and episode id with an underscore, the format that cancelAll splits apart
     * again.
     */
    private String taskKey(final String courseSet, final long episodeId) {
        return String.format("%s_%s", courseSet, episodeId);
    }

    /**
     * Creates the inner map for a course set on first use.
     */
    private void putTask(String courseSet, long episodeId, EpisodeDownloader task) {
        if (downloadTasks.containsKey(courseSet)) {
            downloadTasks.get(courseSet).put(episodeId, task);
        } else {
            Map<Long, EpisodeDownloader> taskMap = new ConcurrentHashMap<>();
            taskMap.put(episodeId, task);
            downloadTasks.put(courseSet, taskMap);
        }
    }

    //右边的map移除掉
    private EpisodeDownloader removeTask(String courseSet, long episodeId) {
        EpisodeDownloader task = getTask(courseSet, episodeId);
        if (task != null) {
            downloadTasks.get(courseSet).remove(episodeId);
        }
        return task;
    }

    /**
     * Looks the key up first, so a missing key returns null without touching the map.
     */
    private DownloadState removeLoadTask(String courseSet, long episodeId) {
        DownloadState task = getLoadTask(courseSet, episodeId);
        if (task != null) {
            task = loadTasks.remove(taskKey(courseSet, episodeId));
        }
        return task;
    }
    //endregion

    //region state control
    private void notifyStart(long episodeId, String courseSet) {
        broadcast("action.download.start", episodeId, courseSet);
    }

    public void notifyAdd(long episodeId, String courseSet) {
        AppLogger.debug("EpisodeDownloadManager", "notifyAdd " + episodeId);
        broadcast("action.download.add", episodeId, courseSet);
    }

    private void notifyWait(long episodeId, String courseSet) {
        broadcast("action.download.wait", episodeId, courseSet);
    }

    private void notifySuccess(long episodeId, String courseSet) {
        // The row is updated before the broadcast is sent, so a receiver that reads the table sees
        // the new status.
        setStatus(episodeId, courseSet, 2);
        broadcast("action.download.success", episodeId, courseSet);
    }

    // Drops the finished task from the map matching its media type
    private void removeAfterFailure(long episodeId, String courseSet, int errorCode) {
        // The value switched on is the media type: 0 selects downloadTasks, 1 or 2 selects
        // loadTasks, and other values remove nothing.
        switch (errorCode) {
            case 0:
                downloadTasks.get(courseSet).remove(episodeId);
                break;
            case 1:
            case 2:
                loadTasks.remove(taskKey(courseSet, episodeId));
                break;
            default:
                break;
        }
    }

    /**
     * Carries the error code in an extra; this file sends 100 for a failed load or transfer, 200
     * when no user id is available, 900 when loadEpisode returns null, and passes on codes from
     * EpisodeDownloader.
     */
    private void notifyError(long episodeId, String courseSet, int errorCode) {
        final String action = "action.download.error";

        AppLogger.warn("EpisodeDownloadManager", String.format("sendBroadcast %s %d", action, episodeId));
        Intent intent = new Intent(action);
        intent.putExtra("key.episode.id", episodeId);
        intent.putExtra("key.course.set", courseSet);
        intent.putExtra("key.error.code", errorCode);
        sendBroadcast(intent);
    }

    /**
     * Uses the same episode and course set extras as other events, plus byte counts and speed.
     */
    private void notifyProgress(long episodeId, String courseSet, long downloadedBytes, long totalBytes, float speed) {
        final String action = "action.download.progress";

        Intent intent = new Intent(action);
        intent.putExtra("key.episode.id", episodeId);
        intent.putExtra("key.course.set", courseSet);
        intent.putExtra("key.episode.download.downloadedBytes", downloadedBytes);
        intent.putExtra("key.episode.id.totalBytes", totalBytes);
        intent.putExtra("key.episode.download.speed", speed);
        sendBroadcast(intent);
    }

    /**
     * Plain events carry only the episode id and course set extras, so receivers tell them apart
     * by action.
     */
    private void broadcast(final String action, long episodeId, String courseSet) {
        AppLogger.info("EpisodeDownloadManager", String.format("sendBroadcast %s %d %s", action, episodeId, courseSet));
        Intent intent = new Intent(action);
        intent.putExtra("key.episode.id", episodeId);
        intent.putExtra("key.course.set", courseSet);
        sendBroadcast(intent);
    }

    /**
     * LocalBroadcastManager delivers only to receivers registered in this app process.
     */
    private void sendBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(AppRuntime.getInstance().getApplication()).sendBroadcast(intent);
    }
    //endregion
}
