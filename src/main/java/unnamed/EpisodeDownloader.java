/*
 * Runs one offline download of an episode on whatever thread calls run(). It loads or fetches the
 * episode record and meta, clears files from an older replay version and fetches the keynote if it
 * is missing. It then downloads cmd chunks, rtp or rtp_new chunks and video chunks in batches of
 * 20, trying each chunk's URLs in turn. Bytes from every HTTP transfer flow into the inner
 * ProgressTracker, which turns them into onProgress calls, while start, completion, error and stop
 * go out through EpisodeDownloadListener. cancel() sets a flag that the loops poll and aborts the
 * current API call or transfer; a newer replay version seen mid-download restarts the whole
 * sequence recursively.
 */
package unnamed;

import com.vallenix.android.business.ke.api.GetEpisodeApi;
import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.module.video.api.EpisodeChunkUrlApi;
import com.vallenix.android.module.video.data.EpisodeMeta;
import com.vallenix.android.module.video.table.DbHelper;
import com.vallenix.android.module.video.table.EpisodeDownloadBean;
import com.vallenix.android.network.api.AbstractApi;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Downloads one episode for offline use: episode data, keynote, then cmd, rtp and video chunks,
 * with all progress reported through EpisodeDownloadListener.
 */
public class EpisodeDownloader implements Runnable {

    private static final String TAG = "EpisodeDownloader";

    /**
     * Only these two values are ever stored in status: WAITING until download begins, START from
     * then on; finishing or failing does not change it again.
     */
    private static final int STATUS_WAITING = 1;
    private static final int STATUS_START = 2;

    /**
     * The type strings are sent as fileType to the chunk URL API; the non-cmd ones are also passed
     * to chunkPath when building the local file path.
     */
    private static final String CHUNK_TYPE_CMD = "cmd";
    private static final String CHUNK_TYPE_RTP = "rtp";
    private static final String CHUNK_TYPE_RTP_NEW = "rtp_new";
    private static final String CHUNK_TYPE_VIDEO = "video";

    /**
     * Polled between steps and before each chunk; only the version-restart path in downloadChunks
     * clears it and then sets it again.
     */
    private boolean cancelled = false;
    /**
     * Lets notifyStop send onStop once per run, even though the success, error and cancel paths,
     * and a nested restart run, each try to send it.
     */
    private boolean stopNotified = false;
    private int status = STATUS_WAITING;

    private long courseId;
    private long episodeId;
    private String prefix;
    private boolean forceNotWifi;

    private EpisodeDownloadBean downloadBean;
    private RuntimeExceptionDao<EpisodeDownloadBean, Integer> episodeDao;

    private EpisodeDownloadListener listener;

    /**
     * Bytes already on disk for the current replay version when the run began, from
     * PathBuilder.dirSize; ProgressTracker adds them to the bytes received since then.
     */
    private long totalBytes;
    /**
     * Holds the in-flight transfer and API call so cancel() can abort them; each is replaced by
     * the next one started, and currentApi is set only for the episode API call.
     */
    private HttpDownloader downloader;
    private AbstractApi currentApi;
    private ProgressTracker progressTracker;

    /**
     * @param prefix          下载课程前缀
     * @param courseId        下载课程Id
     * @param targetEpisodeId 下载课时id
     * @param forceNotWifi    使用网络下载状态
     * @param l               进度监听器
     */
    public EpisodeDownloader(String prefix, long courseId, long targetEpisodeId, boolean forceNotWifi, EpisodeDownloadListener l) {
        this.courseId = courseId;
        this.episodeId = targetEpisodeId;
        this.prefix = prefix;
        this.forceNotWifi = forceNotWifi;
        this.episodeDao = DbHelper.createDao(EpisodeDownloadBean.class);
        this.progressTracker = new ProgressTracker();
        this.listener = l;
    }

    public void cancel() {
        cancelled = true;
        if (downloader != null) {
            downloader.cancel();
        }
        if (currentApi != null) {
            currentApi.cancel();
        }
    }

    public int getStatus() {
        return status;
    }

    public String getPrefix() {
        return prefix;
    }

    @Override
    public void run() {
        // Cleared on every run so a reused instance can report onStop again; true means onStart is
        // sent.
        stopNotified = false;
        download(true);
    }

    /**
     * isNewDownload is false only for the version restart, which skips onStart because the
     * listener already got it from the outer run.
     */
    private void download(boolean isNewDownload) {
        AppLogger.debug(TAG, String.format("episodeId: %s run STATUS_START", episodeId));
        status = STATUS_START;

        // The finally block reports onStop for the cancelled returns; every other ending reports
        // it through notifySuccess or notifyError.
        boolean endedByCancel = false;
        try {
            // Null means the episode could not be loaded, is not a replay, has no meta, or was
            // cancelled during the fetch; all of these report error 900.
            downloadBean = fetchEpisode(episodeId, prefix);
            if (downloadBean == null) {
                notifyError(900);
                AppLogger.error(TAG, "Load episode " + episodeId + " error");
                return;
            }
            if (cancelled) {
                endedByCancel = true;
                return;
            }

            if (isNewDownload) {
                notifyStart();
            }
            // Runs before the version directory is created and its size measured, so files of an
            // older replay version are gone first and are not counted in totalBytes.
            deleteStaleFiles();

            int replayDataVersion = downloadBean.getEpisodeDetailObj().getReplayDataVersion();
            String replayDir = PathBuilder.versionDir(episodeId, replayDataVersion, downloadBean.getCourseSet());
            FileUtils2.ensureDir(new File(replayDir));
            EpisodeMeta vallenixEpisodeMeta = downloadBean.getVallenixEpisodeMetaObj();
            // Measuring what is already stored lets progress resume from the chunks that
            // downloadChunk will skip because their files exist.
            totalBytes = PathBuilder.dirSize(episodeId, replayDataVersion, prefix);
            progressTracker.startTracking();
            Episode episodeDetail = downloadBean.getEpisodeDetailObj();
            int keynoteId = episodeDetail.getKeynoteId();
            String keynotePngPath = PathBuilder.keynoteDir(episodeId, replayDataVersion, downloadBean.getCourseSet());
            if (!new File(keynotePngPath).exists()) {//keynote下载检测
                EpisodeFetcher.downloadKeynote(downloadBean.getCourseSet(), episodeId, replayDataVersion, keynoteId, episodeDetail.getBizType(), progressTracker);
            }
            // 下载CMD
            downloadChunks(CHUNK_TYPE_CMD, vallenixEpisodeMeta.getCmdChunkCount(), episodeDetail.getBizType());
            // 下载RTP
            if (vallenixEpisodeMeta.getDataVersion() == 0) {
                // Meta data version 0 selects the rtp chunk type; any other version selects
                // rtp_new, with the same rtp chunk count.
                downloadChunks(CHUNK_TYPE_RTP, vallenixEpisodeMeta.getRtpChunkCount(), episodeDetail.getBizType());
            } else {
                downloadChunks(CHUNK_TYPE_RTP_NEW, vallenixEpisodeMeta.getRtpChunkCount(), episodeDetail.getBizType());
            }
            // 下载VIDEO
            if (vallenixEpisodeMeta.getVideoChunkCount() > 0) {
                downloadChunks(CHUNK_TYPE_VIDEO, vallenixEpisodeMeta.getVideoChunkCount(), episodeDetail.getBizType());
            }

            // downloadChunks returns normally when cancelled, so the flag is checked again here to
            // avoid reporting success for a partial download.
            if (cancelled) {
                endedByCancel = true;
                return;
            }

            notifySuccess();
            return;
        } catch (CancelException e) {
            // Every exception type, CancelException included, is only logged here; control leaves
            // the try, runs the finally block and reaches the error 100 report below, never onStop
            // alone.
            ThrowableExtension.printStackTrace(e);
        } catch (ApiCallException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (DefaultApplication e) {
            ThrowableExtension.printStackTrace(e);
        } catch (NoSdcardException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (endedByCancel) {
                notifyStop();
            }
        }
        // 任一异常均按下载失败处理
        notifyError(100);
    }

    // 如果当前本地版本小于服务器最新版本，删除旧版本文件
    private void deleteStaleFiles() {
        // Compares the version PathBuilder finds on disk with the server's replay version; a
        // missing SD card is logged and the download goes on without cleanup.
        try {
            if (PathBuilder.currentVersion(episodeId, downloadBean.getCourseSet()) < downloadBean.getEpisodeDetailObj().getReplayDataVersion()) {
                File f = new File(PathBuilder.episodeDir(episodeId, downloadBean.getCourseSet()));
                FileUtils2.delete(f);
            }
        } catch (NoSdcardException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 获取下载对象{@link EpisodeDownloadBean}
     *
     * @param episodeId 课时id
     * @param prefix    课程前缀
     * @return {@link EpisodeDownloadBean}
     * @throws CancelException
     * @throws ApiCallException
     * @throws DefaultApplication
     */
    private EpisodeDownloadBean fetchEpisode(long episodeId, String prefix) throws CancelException, ApiCallException,
            DefaultApplication {
        return fetchEpisodeForce(episodeId, prefix, false);
    }

    /**
     * 获取下载对象{@link EpisodeDownloadBean}
     *
     * @param episodeId 课时id
     * @param prefix    课程前缀
     * @param force     是否强制从服务器获取
     * @return {@link EpisodeDownloadBean}
     * @throws CancelException
     * @throws ApiCallException
     * @throws DefaultApplication
     */
    private EpisodeDownloadBean fetchEpisodeForce(long episodeId, String prefix, boolean force) throws CancelException,
            ApiCallException, DefaultApplication {

        EpisodeDownloadBean bean = DownloadManager.queryDownload(episodeDao, episodeId, prefix);
        // A stored record is reused only when it has episode detail, meta and a positive keynote
        // id; otherwise, or when force is set, it is rebuilt from the server.
        if (!force && bean != null && bean.getEpisodeDetailObj() != null && bean.getVallenixEpisodeMetaObj() != null && bean.getEpisodeDetailObj().getKeynoteId() > 0) {
            return bean;
        }

        int userId = UserManager2.getInstance().getUserIdOrThrow();

        Episode e;
        EpisodeMeta meta;
        currentApi = new GetEpisodeApi(prefix, episodeId);
        GetEpisodeApi.ApiResult apiResult = ((GetEpisodeApi) currentApi).syncCall(null);
        e = apiResult.getEpisode();
        // Only a non-null episode whose play status is REPLAY gets a record; any other play status
        // yields null.
        if (e != null && Episode.REPLAY == e.getPlayStatus()) {
            meta = EpisodeFetcher.fetchEpisodeMeta(prefix, 0, episodeId, e.getBizType());
            if (meta == null) {
                return null;
            }
            // Checked after both network calls so that a cancel during them leaves no new record
            // written.
            if (cancelled) {
                return null;
            }
            bean = new EpisodeDownloadBean();
            bean.setUid(userId);
            bean.setEpisodeId(episodeId);
            bean.setCourseSet(prefix);
            bean.setForceNotWifi(forceNotWifi);
            bean.setStatus(EpisodeDownloadBean.STATUS_START);
            bean.setCtime(new Date());
            bean.setEpisodeInfo(e);
            bean.setMeta(meta);
            episodeDao.createOrUpdate(bean);
            return bean;
        }
        return null;
    }

    /**
     * Maximum number of chunk ids requested from the chunk URL API in one call.
     */
    private static final int EACH_DOWNLOAD_COUNT = 20;

    /**
     * 分批下载分片文件
     *
     * @param fileType  下载文件类型，cmd／rtp／rtp_new／video
     * @param fileCount 下载文件数量
     * @param bizType   课程类型
     * @throws Exception
     */
    private void downloadChunks(String fileType, int fileCount, int bizType) throws Exception {
        List<Integer> chunkIds;
        List<EpisodeChunkUrlApi.ChunkData> dataList;
        EpisodeChunkUrlApi.ApiResult apiResult;

        int statusCode404 = 0;
        int downloadFileCount = 0;

        int nextChunkId = 0;
        // Each pass requests ids from nextChunkId up to 20 further, capped at fileCount. For
        // fileCount 45 the ids are 0-19, then 20-39, then 40-44, after which downloadFileCount is
        // 60 and the loop ends; a count of 0 makes no request.
        while (!cancelled && downloadFileCount < fileCount) {
            chunkIds = new ArrayList<Integer>();
            // fetch chunk数据
            for (int index = nextChunkId;
                 index < downloadFileCount + EACH_DOWNLOAD_COUNT && index < fileCount;
                 ++index) {
                chunkIds.add(index);
            }
            apiResult = new EpisodeChunkUrlApi(prefix, courseId, episodeId, fileType,
                    chunkIds, bizType).syncCall(null);
            dataList = apiResult.getDatas();
            // Chunks are handled in the order the API returns them; the cancel check here stops
            // before the next chunk rather than at the end of the batch.
            for (EpisodeChunkUrlApi.ChunkData chunkData : dataList) {
                if (cancelled) {
                    notifyStop();
                    return;
                }
                int storedVersion = PathBuilder.currentVersion(episodeId, downloadBean.getCourseSet());
                if (chunkData.getReplayVersion() > storedVersion) {
                    // 有新版本的课，重启下载流程
                    cancel();
                    // cancel() above has just aborted the current transfer and API call; the flag
                    // is cleared again so the nested download(false) is not stopped at its first
                    // check.
                    cancelled = false;
                    downloadBean = fetchEpisodeForce(episodeId, prefix, true);
                    // Removing the episode directory makes the nested run download every chunk
                    // again instead of skipping existing files.
                    File f = new File(PathBuilder.episodeDir(episodeId, prefix));
                    if (f.exists()) {
                        FileUtils2.delete(f);
                    }
                    // reset keeps startTime, so speed in the nested run is still measured from the
                    // original start.
                    progressTracker.reset();
                    download(false);
                    // Setting the flag ends the outer run too, so it does not go on with the older
                    // meta after the restarted run has already reported its result.
                    cancelled = true;
                    return;
                }
                String localPath;
                // Only the non-cmd types pass fileType to chunkPath.
                if (CHUNK_TYPE_CMD.equals(fileType)) {
                    localPath = PathBuilder.chunkPath(episodeId, storedVersion, downloadBean.getCourseSet(),
                            chunkData.getChunkId());
                } else {
                    localPath = PathBuilder.chunkPath(episodeId, storedVersion, downloadBean.getCourseSet(),
                            chunkData.getChunkId(), fileType);
                }

                int status = downloadChunk(chunkData, localPath);
                // A 404 result is counted and the chunk skipped, 3 aborts the run, and any other
                // status goes on to the next chunk.
                if (404 == status) {
                    ++statusCode404;
                } else if (3 == status) {
                    throw new Exception(String.format("Download episode:%s chunkId:%s fail.", episodeId,
                            chunkData.getChunkId()));
                }
                // The count covers the whole call for this file type, so the fourth missing chunk
                // throws.
                if (statusCode404 > 3) {
                    throw new Exception("3 chunk not fount.");
                }
            }
            // Only the last batch can hold fewer than 20 ids, so adding the full batch size still
            // ends the loop right after it.
            downloadFileCount += EACH_DOWNLOAD_COUNT;
            nextChunkId = chunkIds.get(chunkIds.size() - 1) + 1;
        }
    }

    /**
     * 下载分片文件，cmd／rtp／rtp_new／video
     *
     * @param chunkData data
     * @param localPath 本地路径
     * @return 下载状态
     * @throws Exception
     */
    private int downloadChunk(EpisodeChunkUrlApi.ChunkData chunkData, String localPath) throws Exception {
        // Starts as 3 so a chunk with no URLs, or whose URLs all fail, reports failure to
        // downloadChunks.
        int status = 3;
        // An existing file counts as done without any request, which is how a resumed run skips
        // chunks it already has.
        if (!new File(localPath).exists()) {
            for (String url : chunkData.getUrls()) {
                try {
                    // Stored in the field before download() so that cancel() can abort this
                    // transfer.
                    downloader = new HttpDownloader(url, localPath, progressTracker);
                    status = downloader.download();
                    if (1 == status || 2 == status) {
                        break;
                    }
                } catch (Exception e) {
                    // A 404 from one URL survives only if every later URL also throws; a later
                    // download() result overwrites it, and other exceptions leave the previous
                    // status.
                    if (e instanceof HttpStatusException &&
                            ((HttpStatusException) e).getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                        status = 404;
                    }
                }
            }
        } else {
            status = 1;
        }
        return status;
    }

    /**
     * Turns per-transfer byte counts into overall progress for the listener; it reads
     * downloadBean, so startTracking and reset need the bean loaded first.
     */
    class ProgressTracker implements HttpDownloader.ProgressListener {
        long startTime = 0;
        long downloadedBytes = 0;
        long totalBytes;

        public void startTracking() {
            startTime = System.currentTimeMillis();
            downloadedBytes = 0;
            totalBytes = downloadBean.getEpisodeDetailObj().getOfflineSizeBytes();
        }

        public void reset() {
            downloadedBytes = 0;
            totalBytes = downloadBean.getEpisodeDetailObj().getOfflineSizeBytes();
        }

        @Override
        public void onProgress(long curTaskDownloadedSize, long curTaskTotalSize, long id) {
            // Each call's size is added to the running total, so the value passed in is treated as
            // newly received bytes, not a running total.
            downloadedBytes += curTaskDownloadedSize;
            long timeCost = System.currentTimeMillis() - startTime;
            float speed = 0;
            if (timeCost > 0) {
                // Bytes per second in long arithmetic: 500000 bytes after 2000 ms gives 250000;
                // with timeCost 0 the speed stays 0.
                speed = (downloadedBytes * 1000) / timeCost;
            }
            // current adds bytes already on disk at run start to bytes received since; total is
            // the episode's offline size.
            notifyProgress(EpisodeDownloader.this.totalBytes + downloadedBytes, this.totalBytes, speed);
        }
    }

    /**
     * 广播下载开始
     */
    private void notifyStart() {
        AppLogger.debug(TAG, "notifyStart " + episodeId);
        Statistics2.getInstance().onEvent(AppRuntime.getInstance().getApplication(), "fb_episode_download_start");
        if (listener != null) {
            listener.onStart(episodeId, prefix);
        }
    }

    /**
     * 下载停止
     */
    private void notifyStop() {
        if (stopNotified) {
            return;
        }
        stopNotified = true;
        if (listener != null) {
            listener.onStop(episodeId, prefix);
        }
    }

    /**
     * 下载完成
     */
    private void notifySuccess() {
        AppLogger.debug(TAG, "notifySuccess " + episodeId);
        if (listener != null) {
            listener.onComplete(episodeId, prefix);
        }
        // onStop follows onComplete, unless an earlier path already sent it.
        notifyStop();
    }

    /**
     * 下载失败
     *
     * @param error 错误码
     */
    private void notifyError(int error) {
        // Two codes are used: 900 when no downloadable episode record was obtained, 100 for any
        // exception during the run.
        AppLogger.error(TAG, "Download " + episodeId + " error " + error);
        if (listener != null) {
            listener.onError(episodeId, prefix, error);
        }
        notifyStop();
    }

    /**
     * 下载进度回调
     *
     * @param current 已经下载
     * @param total   总大小
     * @param speed   下载速度
     */
    private void notifyProgress(long current, long total, float speed) {
        if (this.listener != null) {
            this.listener.onProgress(episodeId, prefix, current, total, speed);
        }
    }

    /**
     * For a new run, onStart comes first, then onProgress calls, then onComplete or onError
     * (neither when cancelled), and onStop at most once.
     */
    public interface EpisodeDownloadListener {
        void onStart(long episodeId, String prefix);

        void onError(long episodeId, String prefix, int errorCode);

        void onProgress(long episodeId, String prefix, long current, long total, float speed);

        void onStop(long episodeId, String prefix);

        void onComplete(long episodeId, String prefix);
    }
}
