/*
 * Fetches one URL to a destination path by streaming into a temporary ".download" file and
 * renaming that file into place once the body has been fully read. download() returns 1 for
 * success, 2 for cancelled, 3 for failure and 10 when the destination already exists, and it makes
 * no request in that last case. requestFile derives an OkHttp client from the shared one. Hosts
 * that TikuHostConfig does not report as trusted use system DNS and get no cookies, while trusted
 * hosts get the stored cookies, restricted to the same host. writeStream picks a free temp name,
 * copies in 4 KB chunks, reports progress and checks the cancelled flag between chunks.
 */
package unnamed;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;

public class HttpFileDownloader {
    private boolean cancelled = false;
    private String tmpPath;
    private String url;
    private String destPath;
    private ProgressListener listener;
    private Call call;
    private long totalSize;
    private boolean isCdn = true;

    public HttpFileDownloader(String url, String destPath) {
        this.url = url;
        this.destPath = destPath;
        // isCdn is true for every host that TikuHostConfig does not trust, and that choice decides
        // both DNS and cookies in requestFile.
        this.isCdn = !TikuHostConfig.isTrustedHost(url);
    }

    public HttpFileDownloader(String url, String destPath, ProgressListener listener) {
        this(url, destPath);
        this.listener = listener;
    }

    public int download() throws Exception {
        // 1: success, 2: cancelled, 3: failure, 10: destination already exists
        int result = 10;
        // When the destination already exists, the method returns 10 without touching the network
        // or the temp file.
        File destinationFile = new File(destPath);
        if (!destinationFile.exists()) {
            final String dir = getParentDir(destPath);
            // The parent directory is created before the request. getParentDir returns "" for a
            // path with no usable slash.
            FileUtils2.createDirectory(new File(dir));
            // The flag is reset at the start of each run, so a cancel left over from an earlier
            // run does not stop this one.
            cancelled = false;
            try {
                int requestResult = requestFile(url);
                if (requestResult == 1) {
                    // The rename happens only if the destination is still absent. If it appeared
                    // meanwhile, the result stays 10 and the finally block removes the temp file.
                    if (!destinationFile.exists()) {
                        final File tmpFile = new File(tmpPath);
                        if (!tmpFile.renameTo(destinationFile)) {
                            result = 3;
                        } else {
                            result = requestResult;
                        }
                    }
                } else {
                    result = requestResult;
                }
            } catch (Exception e) {
                // The exception is rethrown to the caller, and the finally block still cleans up
                // the temp file first.
                throw e;
            } finally {
                try {
                    // After a successful rename, the temp name no longer points to a file;
                    // otherwise any partial temp file is deleted. Errors from cleanup are
                    // swallowed so they cannot replace the result or the exception.
                    cleanupTmpFile();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    private int requestFile(String url)
            throws Exception {
        AppLogger.debug("HttpDownloader", "Downloaded Url " + this.url + " start.   isCdn:" + isCdn);
        // Derived from the shared client, so it keeps that client's other settings, with redirects
        // followed and no HTTP cache.
        OkHttpClient.Builder builder = NetworkManager.getInstance().getHttpClient().newBuilder().followRedirects(true).cache(null);
        if (isCdn) {
            // Untrusted hosts are resolved with the system resolver instead of whatever DNS the
            // shared client is configured with.
            builder.dns(Dns.SYSTEM);
        }
        OkHttpClient okHttpClient = builder.build();
        Request.Builder downloadFileRequestBuilder = new Request.Builder().url(url);
        if (!isCdn) {
            List<Cookie> cookies = NetworkManager.getInstance().getDelegate().loadCookies();
            if (!CollectionUtil.isEmpty(cookies)) {
                downloadFileRequestBuilder.addHeader("Cookie", CookieHeaderBuilder.build(cookies));
                // A host that a redirect leads to, other than this one, gets no cookies.
                okHttpClient = okHttpClient.newBuilder()
                        .addNetworkInterceptor(CookieHeaderBuilder.sameHostOnly()).build();
            }
        }
        // The call is kept in a field, so it is reachable after the request starts.
        call = okHttpClient.newCall(downloadFileRequestBuilder.build());
        Response response = this.call.execute();
        final int responseCode = response.code();
        AppLogger.debug("HttpDownloader",
                "Response code obtained for downloaded Url " + this.url + " : httpResponse Code " + responseCode);
        // Only 2xx codes pass: 200 or 206 continue, while 304 or 404 throw HttpStatusException.
        if (responseCode < HttpURLConnection.HTTP_OK || responseCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
            throw new HttpStatusException(responseCode);
        }
        totalSize = response.body().contentLength();
        // OkHttp reports -1 when the length is unknown, for example with chunked encoding, so
        // those responses and empty bodies are rejected before any file is created.
        if (totalSize <= 0) {
            throw new IOException("Can't know size of download, giving up");
        }
        return writeStream(response.body().byteStream());
    }

    private int writeStream(final InputStream inputStream) throws IOException {
        int result;
        OutputStream output = null;
        FileDescriptor outputFD = null;
        try {
            // Probes for a free temp name: for a.pdf it tries a.pdf.download, then
            // a.pdf1.download, then a.pdf2.download, and so on. tmpPath ends up holding the name
            // actually used, which download() later renames and cleanup deletes.
            tmpPath = getTmpPath(destPath);
            int i = 1;
            while (true) {
                File tmpFile = new File(tmpPath);
                if (!tmpFile.exists()) {
                    AppLogger.debug("HttpDownloader", "tmpPath: " + tmpPath);
                    output = new FileOutputStream(tmpFile, true);
                    outputFD = ((FileOutputStream) output).getFD();
                    long totalRead = 0;
                    int read;
                    byte[] buffer = new byte[4 * 1024];
                    while (true) {
                        if (cancelled) {
                            AppLogger.debug("HttpDownloader",
                                    "Stopping the download as Download Request is cancelled for Downloaded Url " + this.url);
                            result = 2;
                            break;
                        }
                        read = inputStream.read(buffer);
                        if (read == -1) {
                            AppLogger.debug("HttpDownloader", "Download Url " + this.url + " success.");
                            result = 1;
                            break;
                        }
                        output.write(buffer, 0, read);
                        totalRead += read;
                        // Each call passes the chunk size, the running total and the
                        // Content-Length taken in requestFile.
                        notifyProgress(read, totalRead, totalSize);
                    }
                    break;
                } else {
                    tmpPath = getTmpPath(destPath + i);
                    i++;
                }
            }
        } finally {
            // Flushing and syncing the descriptor before closing puts the bytes on disk before
            // download() renames the file. Errors in flush, sync or close are ignored.
            Util.closeQuietly(inputStream);
            try {
                if (output != null) {
                    output.flush();
                }
                if (outputFD != null) {
                    outputFD.sync();
                }
            } catch (IOException ex) {
            } finally {
                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        // Both loop exits set result, and a read or write error propagates as an IOException.
        return result;
    }

    private void cleanupTmpFile() {
        if (!StringUtils2.isEmpty(tmpPath)) {
            AppLogger.debug("HttpDownloader", "cleanupDestination() " + tmpPath);
            FileUtils2.delete(new File(tmpPath));
        }
    }

    /**
     * "/a/b/c.txt" gives "/a/b", while "c.txt" and "/c.txt" both give "" because the index must be
     * above 0.
     */
    private String getParentDir(final String name) {
        if (StringUtils2.isEmpty(name)) {
            return "";
        }
        int i = name.lastIndexOf("/");
        if (i > 0) {
            return name.substring(0, i);
        }
        return "";
    }
    public static String getTmpPath(final String target) {
        return target + ".download";
    }

    private void notifyProgress(final long update, final long downloaded, final long total) {
        if (listener != null) {
            listener.onProgress(update, downloaded, total);
        }
    }

    /**
     * Called on the downloading thread once per chunk written.
     */
    public interface ProgressListener {
        void onProgress(long read, long downloaded, long total);
    }
}
