/*
 * Downloads one URL to a file path through a blocking OkHttp call. The body goes first into a
 * temporary ".download" file, which is renamed into place on success. download drives the steps:
 * it creates the parent directory, requestUrl checks the HTTP status and size, writeStream copies
 * the body while checking the cancelled flag, and the temporary file is deleted at the end
 * whatever the outcome. Cookies from the network layer are attached only when the URL's host is
 * trusted, and cancel aborts the running call and stops the copy loop.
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

public class HttpDownloader {
    /**
     * Set by requestUrl so that cancel can abort the request in flight.
     */
    private Call call;
    private boolean cancelled = false;
    /**
     * True unless TikuHostConfig treats the URL's host as trusted; it decides the DNS resolver and
     * whether cookies are sent.
     */
    private boolean isCdn = true;
    private String url;
    private String path;
    private ProgressListener listener;
    private long totalSize;
    /**
     * Set by writeStream and removed by cleanupTmp after each attempt.
     */
    private String tmpPath;

    public HttpDownloader(String url, String path) {
        this.url = url;
        this.path = path;
        isCdn = !TikuHostConfig.isTrustedHost(url);
    }

    public HttpDownloader(String url, String path, ProgressListener listener) {
        this(url, path);
        this.listener = listener;
    }

    /**
     * 返回值含义:  1表示down成功, 2表示目前被取消, 3表示重命名失败, 10表示目标文件已存在
     */
    public int download() throws Exception {
        // Stays 10 when the destination already exists, and then no request is made.
        int ret = 10;
        File dst = new File(path);
        if (!dst.exists()) {
            // For example, "/data/x/a.zip" gives the directory "/data/x".
            String dir = parentDir(path);
            if (!FileUtils2.mkdirs(new File(dir))) {
                throw new Exception("mkdir fail");
            }
            // Cleared before each attempt, so an earlier cancel does not stop a new download.
            cancelled = false;
            try {
                int result = requestUrl(url);
                if (result == 1) {
                    // If the destination exists by the time the copy finishes, the rename is
                    // skipped and 10 is returned.
                    if (!dst.exists()) {
                        File tmp = new File(tmpPath);
                        if (!tmp.renameTo(dst)) {
                            // 达不到重命名的条件
                            ret = 3;
                        } else {
                            ret = result;
                        }
                    }
                } else {
                    ret = result;
                }
            } catch (Exception e) {
                // Failures are logged with the URL and rethrown, and the finally block still
                // deletes the temporary file.
                LogCollector.getInstance().logException(url, e);
                throw e;
            } finally {
                try{
                    // After a successful rename the temporary path no longer exists, so this
                    // deletes only partial or cancelled downloads.
                    cleanupTmp();
                }catch(Exception e){}
            }
        }
        return ret;
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
        cancelled = true;
    }

    private int requestUrl(String realUrl) throws Exception {
        AppLogger.debug("HttpDownloader", "Downloaded Url " + url + " start.   isCdn:" + isCdn);

        Request.Builder builder = new Request.Builder().url(realUrl);
        // Built from the shared client with caching disabled and redirects followed, so shared
        // settings carry over while the shared client itself stays unchanged.
        OkHttpClient.Builder httpClientBuilder = NetworkManager.getInstance().getHttpClient().newBuilder().followRedirects(true)
                .cache(null);
        if (isCdn) {
            // CDN hosts use the system DNS resolver.
            httpClientBuilder.dns(Dns.SYSTEM);
        } else {
            // Cookies are sent only to trusted hosts, never to CDN hosts, nor to another host that a
            // redirect leads to.
            List<Cookie> cookies = NetworkManager.getInstance().getDelegate().loadCookies();
            if (!CollectionUtil.isEmpty(cookies)) {
                builder.addHeader("Cookie", CookieHeaderBuilder.build(cookies));
                httpClientBuilder.addNetworkInterceptor(CookieHeaderBuilder.sameHostOnly());
            }
        }

        OkHttpClient httpClient = httpClientBuilder.build();
        call = httpClient.newCall(builder.build());

        Response response = call.execute();
        int responseCode = response.code();

        AppLogger.debug("HttpDownloader",
                "Response code obtained for downloaded Url " + url + " : httpResponse Code " + responseCode);
        //http错误检测
        if (responseCode < HttpURLConnection.HTTP_OK || responseCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
            throw new HttpStatusException(responseCode);
        }

        // A body whose length is unknown is refused before any file is written, for example a
        // chunked response that reports -1.
        totalSize = response.body().contentLength();
        if (totalSize <= 0) {
            throw new IOException("Can't know size of download, giving up");
        }
        return writeStream(response.body().byteStream());
    }

    /**
     * 返回值含义:  1表示成功, 2表示被取消
     */
    private int writeStream(InputStream inputStream) throws IOException {
        FileOutputStream outputStream = null;
        FileDescriptor outputFd = null;
        byte[] data = new byte[4096];
        int count;
        long total = 0;
        int ret = 1;
        try {
            // Picks the first free name. For "a.zip" it tries "a.zip.download", then
            // "a.zip1.download", "a.zip2.download" and so on, and opens it in append mode.
            tmpPath = tempPathFor(path);
            int tmpFileId = 1;
            while (true) {
                File tmpFile = new File(tmpPath);
                if (!tmpFile.exists()) {
                    AppLogger.debug("HttpDownloader", "tmpPath: " + tmpPath);
                    outputStream = new FileOutputStream(tmpFile, true);
                    outputFd = outputStream.getFD();
                    break;
                }
                tmpPath = tempPathFor(path + tmpFileId++);
            }

            while (true) {
                // The flag is checked before each 4096-byte read, so a cancel takes effect at the
                // next chunk and returns 2.
                if (cancelled) {
                    AppLogger.debug("HttpDownloader", "Stopping the download as Download Request is cancelled for Downloaded Url " + url);
                    ret = 2;
                    break;
                }
                count = inputStream.read(data);
                if (count == -1) {
                    AppLogger.debug("HttpDownloader", "Download Url " + url + " success.");
                    ret = 1;
                    break;
                }
                outputStream.write(data, 0, count);
                total += count;
                // Progress reports the chunk size, the running total and the size from the
                // response.
                notifyProgress(count, total, totalSize);
            }

        } finally {
            // Closes the response stream, then flushes the file and syncs it to storage before
            // closing it, ignoring errors in these steps.
            Util.closeQuietly(inputStream);
            try {
                if (outputStream != null) {
                    outputStream.flush();
                }
                if (outputFd != null) {
                    outputFd.sync();
                }
            } catch (IOException ignoredException) {
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return ret;
    }

    private void cleanupTmp() {
        if (!StringUtils2.isEmpty(tmpPath)) {
            AppLogger.debug("HttpDownloader", "cleanupDestination() " + tmpPath);
            FileUtils2.delete(new File(tmpPath));
        }
    }

    /**
     * Returns "" when no slash appears past the first character, for example for "a.zip" or
     * "/a.zip".
     */
    private String parentDir(String path) {
        if (StringUtils2.isEmpty(path)) {
            return "";
        }
        int end = path.lastIndexOf("/");
        if (end > 0) {
            return path.substring(0, end);
        }
        return "";
    }

    public static String tempPathFor(String path) {
        return path + ".download";
    }

    private void notifyProgress(long increment, long total, long all) {
        if (listener != null) {
            listener.onProgress(increment, total, all);
        }
    }

    public interface ProgressListener {
        /**
         * 进度回调
         *
         * @param increment 增加量
         * @param total     已下载的总量
         * @param all       预计的总量
         */
        void onProgress(long increment, long total, long all);
    }
}
