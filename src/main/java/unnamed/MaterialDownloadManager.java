/*
 * Downloads episode materials to external storage on a fixed pool of three threads and announces
 * each download's start, success and failure through local broadcasts. download checks for a
 * running task or an existing file, broadcasts the add, records a MaterialDownloadTask under an
 * episode/type key and queues it. The task fetches candidate URLs, tries them in turn and drops
 * its key when done. Files live at the app dir plus material_download/token/episode id/type, and
 * the static path helpers throw NoSdcardException when external storage is not mounted.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.vallenix.truman.api.EpisodeMaterialUrlApi;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MaterialDownloadManager {

    private static final String TAG = MaterialDownloadManager.class.getName();

    private static MaterialDownloadManager instance;

    /**
     * Three core threads and an unbounded queue: a fourth concurrent download waits in the queue
     * rather than being rejected.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 0, TimeUnit.MILLISECONDS,
            new LinkedBlockingDeque<Runnable>());

    /**
     * Keyed by episode and type, so a running type blocks only the same type for that episode.
     */
    private Map<String, MaterialDownloadTask> tasks = new ConcurrentHashMap<String, MaterialDownloadTask>();

    private MaterialDownloadManager() {

    }

    /**
     * Lazily creates the single manager, checking again inside the class lock before constructing
     * it.
     */
    public static MaterialDownloadManager getInstance() {
        if (instance == null) {
            synchronized (MaterialDownloadManager.class) {
                if (instance == null) {
                    instance = new MaterialDownloadManager();
                }
            }
        }
        return instance;
    }

    public void download(long id, String type, String token) throws NoSdcardException {
        // Repeat calls are ignored while a task of this episode and type runs or after its file
        // exists.
        if (tasks.containsKey(taskKey(id, type)) || isDownloaded(id, type, token)) {
            return;
        }

        broadcastAdd(type);

        MaterialDownloadTask task = new MaterialDownloadTask(id, type, token);
        // The key is stored before the task is queued, so calls made while it still waits in the
        // queue are ignored too.
        tasks.put(taskKey(id, type), task);
        executor.execute(task);
    }

    /**
     * Returns false, after printing the stack trace, when storage is not mounted.
     */
    public boolean isDownloaded(long id, String type, String token) {
        try {
            String filePath = getFilePath(id, type, token);
            return new File(filePath).exists();
        } catch (NoSdcardException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

    public static String getFilePath(long id, String type, String token) throws NoSdcardException {
        return String.format("%s/%s", getEpisodeDirectory(id, token), type);
    }

    public static String getEpisodeDirectory(long id, String token) throws NoSdcardException {
        return String.format("%s/%s", getMaterialRootDir(token), id);
    }

    public static String getMaterialRootDir(String token) throws NoSdcardException {
        if (!DeviceInfo.getInstance().isExternalStorageMounted()) {
            throw new NoSdcardException();
        }
        return String.format("%s/material_download/%s", DeviceInfo.getInstance().getAppDir(), token);
    }

    /**
     * Maps each episode directory under the token's root to the total byte length of its files,
     * skipping empty directories. Directory names are read with Long.valueOf, so a non-numeric
     * name throws a NumberFormatException that is not caught here. With no storage or no root
     * directory, the map is empty.
     */
    public HashMap<Long, Integer> getDownloadedSizes(String token) {
        HashMap<Long, Integer> result = new HashMap<Long, Integer>();
        try {
            File root = new File(getMaterialRootDir(token));
            if (root.exists()) {
                File[] files = root.listFiles();
                long episodeId;
                for (File file : files) {
                    File[] downFiles = file.listFiles();
                    if (downFiles == null || downFiles.length == 0) {
                        continue;
                    }

                    episodeId = Long.valueOf(file.getName());
                    int size = 0;
                    for (File downFile : downFiles) {
                        size += downFile.length();
                    }
                    result.put(episodeId, size);
                }
            }
        } catch (NoSdcardException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    private void broadcastAdd(String type) {
        broadcast(type, "action.download.material.add");
    }

    private void broadcastFail(String type) {
        broadcast(type, "action.download.material.fail");
    }

    private void broadcastSuccess(String type) {
        broadcast(type, "action.download.material.succ");
    }

    private void removeTask(String type) {
        tasks.remove(type);
    }

    private static String taskKey(long id, String type) {
        // Episode 42 with type pdf gives the key 42/pdf.
        return id + "/" + type;
    }

    private void broadcast(String type, String action) {
        Intent intent = new Intent(action);
        // Only the type is put in the intent, not the episode id.
        intent.putExtra("key.episode.material", type);
        LocalBroadcastManager.getInstance(AppRuntime.getInstance().getApplication().getBaseContext()).sendBroadcast(intent);
    }

    public class MaterialDownloadTask implements Runnable {

        private long episodeId;

        private String type;

        private String token;

        private HttpDownloader downloader;

        private EpisodeMaterialUrlApi api;

        public MaterialDownloadTask(long episodeId, String type, String token) {
            this.episodeId = episodeId;
            this.type = type;
            this.token = token;
        }

        @Override
        public void run() {
            // download result: 1 succeeded, 2 stopped without error, anything else failed
            int ret = 3;
            // The path and the URL list are fetched on the pool thread; if either fails, no
            // download is attempted and a failure is broadcast.
            try {
                final String filePath = MaterialDownloadManager.getFilePath(episodeId, type, token);
                api = new EpisodeMaterialUrlApi(token, type);
                EpisodeMaterialUrlApi.ApiResult result = api.syncCall(null);

                EpisodeMaterialUrlApi.ApiResult.Url materialUrls = result.getData();

                // URLs are tried in the order returned until one reports 1 or 2. A URL that throws
                // is logged through a storage log request before the next one is tried. If every
                // URL throws, ret keeps its initial 3 and the task counts as failed.
                for (final String url : materialUrls.getUrls()) {
                    try {
                        downloader = new HttpDownloader(url, filePath, null);
                        ret = downloader.download();
                        if (1 == ret || 2 == ret) {
                            break;
                        }
                    } catch (Exception e) {
                        LogUploadRequest.LogRequests.createStorageRequest(3, episodeId, type, url).call(null);
                        ThrowableExtension.printStackTrace(e);
                    }
                }

                if (ret == 1) {
                    broadcastSuccess(type);
                } else if (ret != 2) {
                    broadcastFail(type);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                broadcastFail(type);
            } finally {
                // Runs on every path, so a later download call for this episode and type can start
                // a new task unless the file now exists.
                removeTask(taskKey(episodeId, type));
            }
        }
    }
}
