/*
 * Downloads group files into per-user folders on external storage and reports each step through
 * local broadcasts that carry the file name. download() is synchronized. It checks the map of
 * pending keys, then the file on disk, and only then queues a DownloadTask on a fixed pool. The
 * task asks DownloadFileUrlApi for candidate URLs, tries them in turn with HttpFileDownloader, and
 * always removes its key when it ends. getLocalPath builds dir/group[/folder]/file and rejects a
 * path that resolves outside the download directory. listDownloadedFiles walks that same layout
 * back into FileInfo records.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.vallenix.android.im.timchat.api.DownloadFileUrlApi;
import com.vallenix.android.im.timchat.ui.customview.DownloadGroupFileItemView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GroupFileDownloader {
    private static final String TAG = GroupFileDownloader.class.getName();
    private static GroupFileDownloader instance;
    /**
     * Three core threads, a maximum of three and an unbounded deque mean at most three downloads
     * run at once while the rest wait in order.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(3,3,0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingDeque());
    /**
     * Maps a file key to its queued or running task and is touched only under this object's lock,
     * through download and removePending.
     */
    private HashMap<Long,DownloadTask> pendingDownloads = new HashMap<>();

    private GroupFileDownloader() {}

    /**
     * Lazily creates the single shared instance on first use.
     */
    public static GroupFileDownloader getInstance() {
        if (instance == null) {
            synchronized (GroupFileDownloader.class) {
                if (instance == null) {
                    instance = new GroupFileDownloader();
                }
            }
        }
        return instance;
    }

    public synchronized void download(String user, String group, String path, long key, String fileName) throws NoSdcardException {
        // A repeat request for a key that is already queued or running only sends the in-progress
        // broadcast and queues nothing.
        if(pendingDownloads.keySet().contains(key)) {
            broadcastInProgress(fileName);
            return;
        }
        // Checks the same path the task would write to, so an existing local copy is reported
        // without any network call.
        if(isDownloaded(user, group, path, fileName)) {
            broadcastExists(fileName);
            return;
        }
        broadcastAdded(fileName);
        DownloadTask task = new DownloadTask(user, group, path, key, fileName);
        // The key is registered before execute, so a second call arriving before the task starts
        // is still caught as in progress.
        pendingDownloads.put(key, task);
        executor.execute(task);
    }

    /**
     * Returns false when storage is missing or the path escapes the download directory, since both
     * exceptions are printed here and not rethrown.
     */
    public boolean isDownloaded(String user, String group, String folder, String fileName) {
        boolean result = false;
        try {
            String path = getLocalPath(user, group, folder, fileName);
            result = new File(path).exists();
        } catch (NoSdcardException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return result;
    }

    private synchronized void removePending(long key) {
        pendingDownloads.remove(key);
    }

    public static String getLocalPath(String user, String group, String folder, String fileName)
            throws NoSdcardException {
        String dir = getDownloadDir(user);
        String path;
        // With dir D, group g and file a.pdf, an empty folder gives D/g/a.pdf, and folder f gives
        // D/g/f/a.pdf.
        if(StringUtils2.isEmpty(folder)) {
            path = String.format("%s/%s/%s", dir, group, fileName);
        } else {
            path = String.format("%s/%s/%s/%s", dir, group, folder, fileName);
        }
        requireInside(dir, path);
        return path;
    }

    /**
     * Canonical paths resolve ".." and symbolic links, so a path such as /x/u/../v/a becomes
     * /x/v/a and is rejected for base /x/u. Appending the separator stops a sibling such as /x/u2
     * from passing as a prefix match and makes the base itself count as outside.
     */
    private static void requireInside(String base, String path) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String targetPath = new File(path).getCanonicalPath();
            if (!targetPath.startsWith(basePath + File.separator)) {
                throw new IllegalArgumentException("Path outside download directory: " + path);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Invalid path: " + path, e);
        }
    }

    /**
     * The layout is appDir/<current IM user id>/im_group_file_download/<user>, with the id taken
     * from ImSessionManager.getUserId. NoSdcardException is thrown when external storage is not
     * mounted.
     */
    public static String getDownloadDir(String user) throws NoSdcardException {
        if(!DeviceInfo.getInstance().isExternalStorageMounted()) {
            throw new NoSdcardException();
        } else {
            return String.format("%s/%s/im_group_file_download/%s",
                    DeviceInfo.getInstance().getAppDir(),
                    ImSessionManager.getInstance().getUserId(),
                    user);
        }
    }

    public ArrayList<DownloadGroupFileItemView.FileInfo> listDownloadedFiles(String user) {
        ArrayList<DownloadGroupFileItemView.FileInfo> infos = new ArrayList<>();
        try {
            String path = getDownloadDir(user);
            File root = new File(path);
            if (root.exists()) {
                // Each child of the root is treated as a group. Entries inside a group are either
                // files stored directly in it, reported with a null folder, or folders whose
                // direct children are listed one level deep.
                for (File group : root.listFiles()) {
                    File[] divided = group.listFiles();
                    if (!ArrayUtil.isEmpty(divided)) {
                        for (File entry : divided) {
                            if (entry.isDirectory()) {
                                File[] children = entry.listFiles();
                                for (File file : children) {
                                    DownloadGroupFileItemView.FileInfo info =
                                            new DownloadGroupFileItemView.FileInfo(file.getName(),
                                                    user, group.getName(), entry.getName(), file.length(),
                                                    file.lastModified());
                                    infos.add(info);
                                }
                            } else if (entry.isFile()) {
                                DownloadGroupFileItemView.FileInfo info =
                                        new DownloadGroupFileItemView.FileInfo(entry.getName(),
                                                user, group.getName(), null, entry.length(),
                                                entry.lastModified());
                                infos.add(info);
                            }
                        }
                    }
                }
            }
        } catch (NoSdcardException e) {
            e.printStackTrace();
        }
        return infos;
    }

    /**
     * Inner class, so each task belongs to the downloader that created it.
     */
    public class DownloadTask implements Runnable {
        private String user;
        private String group;
        private String folder;
        private long key;
        private String fileName;
        private HttpFileDownloader downloader;
        private DownloadFileUrlApi api;

        public DownloadTask(String user, String group, String folder, long key, String fileName) {
            this.user = user;
            this.group = group;
            this.folder = folder;
            this.key = key;
            this.fileName = fileName;
        }

        @Override
        public void run() {
            // 1: success, 2: cancelled, 3: failure
            int result;
            try {
                // The local path is computed first, so missing storage or an out-of-directory path
                // fails before any URL request and falls into the outer catch, which sends a
                // failure broadcast.
                String path = GroupFileDownloader.getLocalPath(user, group, folder, fileName);
                api = new DownloadFileUrlApi(key);
                DownloadFileUrlApi.ApiResult ret = (DownloadFileUrlApi.ApiResult) api.syncCall(null);
                // Starts as failure. URLs are tried in order until one returns 1 or 2. An
                // exception from one URL leaves the previous result unchanged, and any other code,
                // including 10 for an existing destination, moves on to the next URL.
                result = 3;
                for(String downloadUrl : ret.getData()) {
                    try {
                        downloader = new HttpFileDownloader(downloadUrl, path, null);
                        result = downloader.download();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(1 == result || 2 == result) {
                        break;
                    }
                }
                // A cancelled download returns without sending any broadcast.
                if(result == 1) {
                    broadcastSucceeded(fileName);
                    return;
                } else if(result == 2) {
                    return;
                }
                broadcastFailed(fileName);
            } catch (Exception e) {
                e.printStackTrace();
                broadcastFailed(fileName);
            } finally {
                // The finally block runs on every exit, including the early returns, so the key is
                // always freed and a later download() for it can queue again.
                GroupFileDownloader.getInstance().removePending(key);
            }
        }
    }

    private void broadcastAdded(String fileName) {
        broadcast(fileName, "action.download.file.add");
    }

    private void broadcastSucceeded(String fileName) {
        broadcast(fileName, "action.download.file.succ");
    }

    private void broadcastFailed(String fileName) {
        broadcast(fileName, "action.download.file.fail");
    }

    private void broadcastExists(String fileName) {
        broadcast(fileName, "action.download.file.exist");
    }

    private void broadcastInProgress(String fileName) {
        broadcast(fileName, "action.download.file.in.progress");
    }

    /**
     * Every status goes out under its own action with the name in the extra "key.group.file.name",
     * and LocalBroadcastManager delivers it only to receivers inside this app process.
     */
    private void broadcast(String fileName, String action) {
        Intent intent = new Intent(action);
        intent.putExtra("key.group.file.name", fileName);
        LocalBroadcastManager.getInstance(AppRuntime.getInstance().getApplication().getBaseContext())
                .sendBroadcast(intent);
    }
}
