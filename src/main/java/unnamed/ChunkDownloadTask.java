/*
 * Downloads one chunk of an episode in one format, as a Runnable. run asks EpisodeChunkUrlApi for
 * the chunk's data. When the server's replay version is above the stored one, it deletes the local
 * episode directory and switches to the server's version. It then builds the chunk's file path,
 * skips the download if that file already exists, and otherwise tries each returned URL in turn
 * with an HttpDownloader. Progress goes out through TaskListener, and cancel can stop whichever
 * downloader the task currently holds.
 */
package unnamed;

import com.vallenix.android.module.video.api.EpisodeChunkUrlApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChunkDownloadTask implements Runnable {

    private boolean cancelled = false;
    private String kePrefix;
    private long courseId;
    private long episodeId;
    private int version;
    private int quality;
    private int chunkIndex;
    private String format;
    private TaskListener listener;
    /**
     * Holds the downloader for the URL being tried; it is replaced on each loop pass and read by
     * cancel.
     */
    private HttpDownloader downloader;

    public ChunkDownloadTask(String kePrefix, long courseId, long episodeId, int version, int quality, int chunkIndex, String format, TaskListener listener) {
        this.kePrefix = kePrefix;
        this.courseId = courseId;
        this.episodeId = episodeId;
        this.version = version;
        this.quality = quality;
        this.chunkIndex = chunkIndex;
        this.format = format;
        this.listener = listener;
    }

    public void cancel() {
        cancelled = true;
        // The field stays null until run reaches the URL loop, so a cancel before then only sets
        // the flag.
        if (downloader != null) {
            downloader.cancel();
        }
    }

    @Override
    public void run() {
        try {
            List<Integer> chunkIndexes = new ArrayList<Integer>();
            chunkIndexes.add(chunkIndex);
            // The request carries only this chunk's index, and only the first returned entry is
            // read below.
            List<EpisodeChunkUrlApi.ChunkData>  datas = new EpisodeChunkUrlApi(kePrefix, courseId, episodeId, format, chunkIndexes, quality).syncCall(null).getDatas();
            // An empty result ends the task as finished, without downloading anything.
            if (datas.size() <= 0) {
                listener.onFinished(episodeId, chunkIndex, format);
                return;
            }
            // A newer replay version on the server replaces the locally stored episode
            if (datas.get(0).getReplayVersion() > version) {
                listener.onDownloading(episodeId, chunkIndex, format);
                // Deletes the whole episode directory, with every version under it. Example: with
                // version 2 stored and the server reporting 3, the directory is removed, the
                // listener is told 3, and the path is then built under the version 3 directory.
                File file = new File(PathBuilder.episodeDir(episodeId, kePrefix));
                if (file.exists()) {
                    FileUtils2.delete(file);
                }
                listener.onVersionUpdate(datas.get(0).getReplayVersion());
                // Updating the field makes the path built below point at the new version's
                // directory.
                version = datas.get(0).getReplayVersion();
            }

            final String path;
            if ("cmd".equals(format)) {
                path = PathBuilder.chunkPath(episodeId, version, kePrefix, chunkIndex);
            }
            else {
                path = PathBuilder.typedChunkPath(episodeId, version, kePrefix, chunkIndex, format);
            }
            // A file already at the path counts as downloaded.
            final boolean exist = new File(path).exists();
            if (exist) {
                listener.onFinished(episodeId, chunkIndex, format);
                return;
            }
            for (String url : datas.get(0).getUrls()) {
                downloader = new HttpDownloader(url, path);
                try {
                    final int downloadResult = downloader.download();
                    // Results 1 and 2 end the task; any other result, or an exception, moves on to
                    // the next URL.
                    if (1 == downloadResult
                            || 2 == downloadResult) {
                        listener.onFinished(episodeId, chunkIndex, format);
                        return;
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    // A failed URL is reported and logged to the server, and the loop still goes
                    // on to the remaining URLs.
                    listener.onError(e);
                    LogUploadRequest.LogRequests.createStorageRequest(1, episodeId, String.format("%s_%s", chunkIndex, format), url).call(null);
                }
            }
        }
        catch (Exception e) {
            listener.onError(e);
            e.printStackTrace();
        }
        // Reached when no URL succeeded or the outer block threw, so the listener still gets
        // onFinished after errors.
        listener.onFinished(episodeId, chunkIndex, format);
    }

    public interface TaskListener {

        void onVersionUpdate(int version);

        void onDownloading(long episodeId, int chunkIndex, String format);

        void onFinished(long episodeId, int chunkIndex, String format);

        void onError(Exception e);
    }
}
