/*
 * Downloads one URL to a file path and reports to a FileDownloadListener. start returns early when
 * the target already exists; otherwise it creates the parent directory and calls downloadUrl.
 * downloadUrl builds an OkHttp client from the shared one, checks the status and content length,
 * then hands the body to writeStream. writeStream copies the body into a fresh ".download" temp
 * file and returns 1 for finished or 2 for cancelled; start maps that code to listener callbacks
 * and renames the temp file onto the target. tmpPath and totalBytes are instance state set during
 * a run, and start always deletes the temp path at the end.
 */
package unnamed;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;

/**
 * Downloads one URL to filePath by way of a ".download" temp file and reports to
 * FileDownloadListener. If the target file already exists, nothing is downloaded.
 */
public class CallbackHttpDownloader {
    /**
     * May be null; every callback site checks it first.
     */
    private FileDownloadListener listener;
    private Call call;
    /**
     * True for hosts that ApiUrls.isWhitelistedHost rejects. Such hosts resolve through the system
     * DNS and are sent no cookies.
     */
    private boolean isCdn = true;
    /**
     * Checked before each read in writeStream, and reset to false by start.
     */
    private boolean cancelled = false;
    private String url;
    private String filePath;
    /**
     * 下载期间文件，下载时候的文件名 .download
     */
    private String tmpPath;
    /**
     * 下载完成后的总数据大小
     */
    private long totalBytes;

    public CallbackHttpDownloader(String uri, String filePath, FileDownloadListener listener) {
        this(uri, filePath);
        this.listener = listener;
    }

    /**
     * isCdn is decided here, once, from the starting URL. Redirects later in the download don't
     * change whether cookies are attached.
     */
    public CallbackHttpDownloader(String uri, String filePath) {
        this.url = uri;
        this.filePath = filePath;
        isCdn = !ApiUrls.isWhitelistedHost(url);
    }

    /**
     * 下载前检查文件是否存在了，存在则不再下载
     */
    public void start() throws Exception {
        final File dstFile = new File(filePath);
        if (dstFile.exists()) {
            // onStart fires only on this early-return path, never for a real download, and is
            // always paired with onEnd.
            if (listener != null) {
                listener.onStart();
                listener.onEnd();
            }
            return;
        }

        // For "/sd/app/paper/1.pdf" this gives "/sd/app/paper".
        String dirPath = parentDirectory(filePath);
        File parent = new File(dirPath);
        FileUtils2.makeDirs(parent);

        cancelled = false;

        try {
            // 1 means the body was fully written and 2 means it was cancelled. Exceptions other
            // than HttpStatusException leave start after the finally block, and the listener gets
            // no callback for them.
            int ret = downloadUrl(url);
            if (ret == 1) {
                // If dstFile appeared meanwhile, the rename is skipped and the run still counts as
                // complete; the leftover temp file is deleted by cleanupDestination.
                if (!dstFile.exists() && !new File(tmpPath).renameTo(dstFile)) {
                    throw new IOException("Can't rename " + tmpPath + " to " + filePath);
                }
                if (listener != null) {
                    listener.onComplete();
                    listener.onEnd();
                }
            } else if (ret == 2) {
                if (listener != null) {
                    listener.onCancel();
                    listener.onEnd();
                }
            }
        } catch (HttpStatusException e) {
            if (listener != null) {
                listener.onError(e.getStatusCode());
                listener.onEnd();
            }
        } finally {
            // Runs on every exit path. After a successful rename the temp path no longer exists;
            // after a failure it removes the partial file. Delete errors are swallowed so they
            // cannot replace the original exception.
            try {
                cleanupDestination();
            } catch (Exception e) {
            }
        }
    }

    private int downloadUrl(String url) throws Exception {

        AppLogger.debug("HttpDownloader", "Downloaded Url " + this.url + " start.   isCdn:" + isCdn);
        int httpResponseCode;
        // cache(null) drops any response cache, so the body is always read from the network.
        OkHttpClient.Builder builder = NetworkManager.getInstance().getHttpClient().newBuilder()
                .followRedirects(true)
                .cache(null);
        // CDN hosts resolve through Dns.SYSTEM instead of the shared client's resolver.
        if (isCdn) {
            builder.dns(Dns.SYSTEM);
        }
        OkHttpClient httpClient = builder.build();

        Request.Builder appendCookieRequest = new Request.Builder().url(url);

        if (!isCdn) {
            List<Cookie> cookieList = NetworkManager.getInstance().getDelegate().loadCookies();
            if (!CollectionUtil.isEmpty(cookieList)) {
                String cookie = CookieHeaderBuilder.build(cookieList);
                appendCookieRequest.addHeader("Cookie", cookie);
                // A host that a redirect leads to, other than this one, gets no cookies.
                httpClient = httpClient.newBuilder()
                        .addNetworkInterceptor(CookieHeaderBuilder.sameHostOnly()).build();
            }
        }


        call = httpClient.newCall(appendCookieRequest.build());
        // execute blocks until the response headers arrive, so start has to run off the main
        // thread; PaperPdfDownloadTask runs it on an executor thread.
        Response httpResponse = call.execute();
        httpResponseCode = httpResponse.code();

        AppLogger.debug("HttpDownloader", "Response code obtained for downloaded Url "
                + this.url + " : httpResponse Code " + httpResponseCode);

        // Accepts 200–299 only. For example, a 404 raises HttpStatusException(404), which start
        // turns into onError(404) followed by onEnd.
        if (httpResponseCode < HttpURLConnection.HTTP_OK
                || httpResponseCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
            httpResponse.close();
            throw new HttpStatusException(httpResponseCode);
        }


        // OkHttp reports -1 when the length is unknown, as with chunked responses. Those
        // responses, and empty bodies, abort here, so totalBytes is always positive in
        // reportProgress.
        totalBytes = httpResponse.body().contentLength();
        if (totalBytes <= 0) {
            httpResponse.close();
            throw new IOException("Can't know size of download, giving up");
        }

        return writeStream(httpResponse.body().byteStream());
    }

    private int writeStream(InputStream inputStream) throws IOException {
        FileOutputStream outputStream = null;
        FileDescriptor outFileDescriptor = null;
        int downloadResult;

        try {
            // Picks the first free temp name. If "a.pdf.download" exists, the loop tries
            // "a.pdf1.download", then "a.pdf2.download", and so on.
            int number = 1;
            tmpPath = tmpPathFor(filePath);
            File file;
            while (true) {
                file = new File(tmpPath);
                if (!file.exists()) {
                    break;
                }
                tmpPath = tmpPathFor(filePath + number);
                number++;
            }
            AppLogger.debug("HttpDownloader", "tmpPath: " + tmpPath);
            // The file does not exist yet, so opening in append mode still starts it empty.
            outputStream = new FileOutputStream(file, true);
            outFileDescriptor = outputStream.getFD();

            byte[] data = new byte[4096];
            int bytesRead = 0;
            long totalBytesRead = 0;
            while (true) {
                // A cancel takes effect before the next 4096-byte read; the partial temp file is
                // then deleted by start.
                if (cancelled) {
                    AppLogger.debug("HttpDownloader", "Stopping the download as Download Request is cancelled for Downloaded Url " + url);
                    downloadResult = 2;
                    break;
                }
                bytesRead = inputStream.read(data);
                // End of stream (-1) is the only way to get result 1.
                if (bytesRead == -1) {
                    AppLogger.debug("HttpDownloader", "Download Url " + url + " success.");
                    downloadResult = 1;
                    break;
                }
                outputStream.write(data, 0, bytesRead);

                totalBytesRead += bytesRead;

                // Called once per block with that block's size, the running total and the
                // Content-Length.
                reportProgress(bytesRead, totalBytesRead, totalBytes);
            }
        } finally {
            // Closing the input stream releases the response. Flushing and syncing the descriptor
            // before close puts the bytes on disk before start renames the file, and any failure
            // there is ignored.
            Util.closeQuietly(inputStream);
            try {
                if (outputStream != null) {
                    outputStream.flush();
                }
                if (outFileDescriptor != null) {
                    outFileDescriptor.sync();
                }
            } catch (IOException e) {
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return downloadResult;
    }

    private void cleanupDestination() {
        if (!StringUtils2.isEmpty(tmpPath)) {
            AppLogger.debug("HttpDownloader",
                    "cleanupDestination() " + tmpPath);
            FileUtils2.delete(new File(tmpPath));
        }
    }

    /**
     * Returns the text before the last '/'. A path with no slash, or whose only slash is at index
     * 0 such as "/x.pdf", gives "".
     */
    private String parentDirectory(String filePath) {
        if (StringUtils2.isEmpty(filePath)) {
            return "";
        }
        String dirPath = "";
        int nPos = filePath.lastIndexOf("/");
        if (nPos > 0) {
            dirPath = filePath.substring(0, nPos);
        }
        return dirPath;
    }

    /**
     * 下载中临时的文件名加上 .download
     */
    private String tmpPathFor(String filePath) {
        return filePath + ".download";
    }

    /**
     * called every time there is progress.
     *
     * @param downloadPerRead 一次读取的数据大小
     * @param downloadByte    已下载的数据大小
     * @param totalBytes      下载完成后的总数据大小
     */
    private void reportProgress(long downloadPerRead, long downloadByte, long totalBytes) {
        if (listener != null) {
            /** 每次读取都会执行 */
            AppLogger.info("HttpDownloader",
                    String.format("updateDownloadProgress downloadByte:%d  totalBytes:%d",
                            downloadByte, totalBytes));
            listener.onProgress(downloadPerRead, downloadByte, totalBytes);
        }
    }


    /**
     * Callbacks run on the thread that called start. If the file exists, onStart then onEnd fire.
     * Otherwise onProgress fires per block, followed by onComplete, onCancel or onError, then
     * onEnd. Other exceptions fire nothing.
     */
    public interface FileDownloadListener {
        /**
         * 目标文件已存在时调用
         */
        void onStart();

        /**
         * 文件下载完成而且没有异常发生
         */
        void onComplete();

        /**
         * 下载返回了非 2xx 的状态码
         *
         * @param code HTTP status code
         */
        void onError(int code);

        /**
         * @param downloadPerRead 下载的分段，毎次读取数据大小
         * @param downloadByte    下载的总大小
         * @param totalBytes      http的content-length
         */
        void onProgress(long downloadPerRead, long downloadByte, long totalBytes);

        /**
         * 文件已存在、下载成功、取消或返回错误状态码之后调用
         */
        void onEnd();

        /**
         * 下载被取消时调用
         */
        void onCancel();
    }
}
