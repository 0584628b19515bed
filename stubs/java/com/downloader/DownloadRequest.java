// Stand-in for PRDownloader's DownloadRequest (download library, not served): one transfer over
// OkHttp into dirPath/fileName on its own thread; a paused transfer goes on from the bytes already
// on disk (Range header); callbacks arrive on the main thread.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final String dirPath;
    private final String fileName;
    private int downloadId;
    private volatile Status status = Status.UNKNOWN;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        this.onProgressListener = listener;
        return this;
    }

    public int start(OnDownloadListener listener) {
        this.onDownloadListener = listener;
        downloadId = PRDownloader.add(this);
        run();
        return downloadId;
    }

    Status getStatus() {
        return status;
    }

    void pause() {
        status = Status.PAUSED;
    }

    void cancel() {
        status = Status.CANCELLED;
        new File(dirPath, fileName).delete();
        PRDownloader.remove(downloadId);
    }

    void run() {
        status = Status.QUEUED;
        // Each run starts a new thread, while PRDownloader hands requests to its own executor.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }).start();
    }

    private void download() {
        // Bytes go straight into the target file, so a half-done download already has the final
        // name; PRDownloader writes to a ".temp" file and renames it once done.
        File file = new File(dirPath, fileName);
        file.getParentFile().mkdirs();
        long done = file.exists() ? file.length() : 0;
        if (status != Status.QUEUED) {
            return;
        }
        status = Status.RUNNING;
        Request.Builder request = new Request.Builder().url(url);
        if (done > 0) {
            request.header("Range", "bytes=" + done + "-");
        }
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                fail(new Error("server answered " + response.code()));
                return;
            }
            if (response.code() != 206) {
                done = 0;
            }
            long total = response.body().contentLength() < 0 ? -1 : done + response.body().contentLength();
            try (InputStream in = response.body().byteStream();
                 FileOutputStream out = new FileOutputStream(file, done > 0)) {
                byte[] buffer = new byte[8192];
                int n;
                while (status == Status.RUNNING && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    progress(done, total);
                }
            }
        } catch (IOException e) {
            if (status == Status.RUNNING) {
                fail(new Error(e.toString()));
            }
            return;
        }
        if (status == Status.RUNNING) {
            status = Status.COMPLETED;
            PRDownloader.remove(downloadId);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (onDownloadListener != null) {
                        onDownloadListener.onDownloadComplete();
                    }
                }
            });
        }
    }

    private void progress(long current, long total) {
        final Progress progress = new Progress(current, total);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (onProgressListener != null && status != Status.PAUSED && status != Status.CANCELLED) {
                    onProgressListener.onProgress(progress);
                }
            }
        });
    }

    private void fail(final Error error) {
        status = Status.UNKNOWN;
        PRDownloader.remove(downloadId);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (onDownloadListener != null) {
                    onDownloadListener.onError(error);
                }
            }
        });
    }
}
