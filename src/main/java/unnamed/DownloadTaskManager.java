/*
 * Queues chunk downloads on one background thread and keeps at most one pending ChunkDownloadTask
 * per key in a concurrent map. A key combines the episode id, the format and the chunk index, and
 * a start request for a key already in the map is ignored. Each task's listener removes its key on
 * finish and forwards errors and version changes to the caller's DownloadListener. On
 * onDownloading it also cancels and drops every other task. Both start methods build the same
 * listener; startCmdDownload just fixes the format to "cmd".
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadTaskManager {

    private static DownloadTaskManager instance;

    public static DownloadTaskManager getInstance() {
        if (instance == null) {
            instance = new DownloadTaskManager();
        }
        return instance;
    }

    /**
     * Keyed by taskKey; an entry lives from its start until its task reports onFinished or
     * cancelOthers removes it.
     */
    private Map<String, ChunkDownloadTask> tasks;
    private ExecutorService executor;

    private DownloadTaskManager() {
        tasks = new ConcurrentHashMap<String, ChunkDownloadTask>();
        // One worker thread means tasks run in submission order, and a later chunk waits for the
        // earlier ones.
        executor = Executors.newSingleThreadExecutor();
    }

    public void startCmdDownload(final String kePrefix, long courseId, long episodeId, final int version, int quality, int chunkIndex, final DownloadListener listener) {
        final String key = cmdKey(episodeId, chunkIndex);
        final ChunkDownloadTask runningTask = tasks.get(key);
        // A second request for the same key while the first is pending is dropped, together with
        // its listener.
        if (runningTask == null) {
            final ChunkDownloadTask task = new ChunkDownloadTask(kePrefix, courseId, episodeId, version, quality, chunkIndex, "cmd", new ChunkDownloadTask.TaskListener() {
                @Override
                public void onDownloading(long episodeId, int chunkIndex, String format) {
                    // Fires when the task has found a newer server version, so tasks for every
                    // other key are stopped.
                    cancelOthers(episodeId, chunkIndex, format);
                }

                @Override
                public void onFinished(long episodeId, int chunkIndex, String format) {
                    // Removing the key lets a later request for the same chunk start a new task.
                    tasks.remove(taskKey(episodeId, chunkIndex, format));
                }

                @Override
                public void onError(Exception e) {
                    listener.onFail(e);
                }

                @Override
                public void onVersionUpdate(int version) {
                    listener.onDownloadVersionUpdate(version);
                }
            });
            // The entry is stored before execute, so it exists by the time the task's callbacks
            // run.
            tasks.put(key, task);
            executor.execute(task);
        }
    }

    public void startDownload(final String kePrefix, long courseId, final long episodeId, int version, int quality, int chunkIndex, String format, final DownloadListener listener) {
        final String key = taskKey(episodeId, chunkIndex, format);
        final ChunkDownloadTask runningTask = tasks.get(key);
        if (runningTask == null) {
            final ChunkDownloadTask task = new ChunkDownloadTask(kePrefix, courseId, episodeId, version, quality, chunkIndex, format, new ChunkDownloadTask.TaskListener() {
                @Override
                public void onDownloading(long episodeId, int chunkIndex, String format) {
                    cancelOthers(episodeId, chunkIndex, format);
                }

                @Override
                public void onFinished(long episodeId, int chunkIndex, String format) {
                    tasks.remove(taskKey(episodeId, chunkIndex, format));
                }

                @Override
                public void onError(Exception e) {
                    listener.onFail(e);
                }

                @Override
                public void onVersionUpdate(int version) {
                    listener.onDownloadVersionUpdate(version);
                }
            });
            tasks.put(key, task);
            executor.execute(task);
        }
    }

    private static String cmdKey(long episodeId, int chunkIndex) {
        return taskKey(episodeId, chunkIndex, "cmd");
    }

    private static String taskKey(long episodeId, int chunkIndex, String format) {
        // Example: episode 42, format "cmd" and chunk 3 give "42_cmd_3".
        return String.format("%s_%s_%s", episodeId, format, chunkIndex);
    }

    public void cancelOthers(long episodeId, int fileIndex, String format) {
        String current = taskKey(episodeId, fileIndex, format);
        // The key set of a ConcurrentHashMap allows removal while it is being iterated, so entries
        // can be dropped inside this loop.
        for (String key : tasks.keySet()) {
            if (!key.equals(current)) {
                final ChunkDownloadTask task = tasks.get(key);
                // Cancelling stops the task's current HTTP download if the task has one.
                task.cancel();
                tasks.remove(key);
            }
        }
    }


    public interface DownloadListener {
        void onFail(Exception e);

        void onDownloadVersionUpdate(int version);
    }


}
