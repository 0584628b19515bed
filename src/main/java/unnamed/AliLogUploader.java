/*
 * Uploads log batches to a remote log service from a background thread. upload queues a task on a
 * single-thread executor. That task fetches a temporary credential token over HTTP when no client
 * exists, builds a LogServiceClient from it, and posts the batch to the token's project and
 * logstore. Each failure retries the same batch until a per-batch counter reaches maxRetries. An
 * authorization failure also drops the client, so the next attempt fetches a fresh token. The
 * client and token fields are shared by every upload and are replaced together in initUploader.
 */
package unnamed;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AliLogUploader {

    private static final String TAG = AliLogUploader.class.getSimpleName();
    private LogServiceClient uploader;
    /**
     * Queued upload tasks run one at a time on this thread, in the order upload was called.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private AliToken token;
    /**
     * Counts attempts including the first. With 2, the first failure raises the counter to 1,
     * which is below 2, so one retry runs. The second failure raises it to 2 and stops, so a batch
     * gets two tries in all.
     */
    private int maxRetries = 2;

    /**
     * Single shared instance, created lazily by getInstance under the class lock.
     */
    private static AliLogUploader instance;

    public static AliLogUploader getInstance() {
        if (instance == null) {
            synchronized (AliLogUploader.class) {
                if (instance == null) {
                    instance = new AliLogUploader();
                }
            }
        }
        return instance;
    }

    private AliLogUploader() {

    }

    /**
     * Returns at once. The batch is posted later on the executor thread with a new counter
     * starting at 0.
     */
    public void upload(final LogBatch logGroup) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                uploadWithRetry(logGroup, new AtomicInteger());
            }
        });
    }

    /**
     * The same AtomicInteger is passed through every attempt for one batch, so the limit covers
     * all of them. If no token can be fetched, uploader stays null and the batch is dropped
     * without counting a retry.
     */
    private void uploadWithRetry(LogBatch logGroup, final AtomicInteger retry) {
        if (uploader == null) {
            initUploader();
        }
        if (uploader != null) {
            try {
                // token is non-null here because initUploader assigns it before it creates
                // uploader. Retries are started from inside the failure callback rather than
                // resubmitted to the executor.
                uploader.asyncPostLog(new LogPostRequest(token.getProject(), token.getLogstore(), logGroup),
                        new LogCallback<LogPostRequest, LogPostResult>() {
                            @Override
                            public void onSuccess(LogPostRequest logInfo, LogPostResult result) {

                            }

                            @Override
                            public void onFailure(LogPostRequest logInfo, LogServiceException error) {
                                Log.e(TAG, String.format("log uploader fail code:%s, message:%s", error.getErrorCode(), error.getErrorMessage()));
                                // An invalid key id error code or an HTTP 401 status means the
                                // credential no longer works. Clearing uploader makes the retry
                                // call initUploader and fetch a new token first.
                                boolean unauthorized = error != null && ("InvalidAccessKeyId".equals(error.getErrorCode()) || error.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED);
                                if (unauthorized) {
                                    uploader = null;
                                }
                                if (retry.incrementAndGet() < maxRetries) {
                                    uploadWithRetry(logGroup, retry);
                                }
                            }
                        });
            } catch (LogServiceException e) {
                // A synchronous exception from asyncPostLog is only printed; it neither counts
                // toward nor starts a retry.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * When fetching fails, the old token is kept and uploader is not recreated, so after an
     * authorization reset the caller skips the post.
     */
    private void initUploader() {
        AliToken aliToken = fetchToken("https://www.host.example/android/getalitoken");
        if (aliToken != null) {
            token = aliToken;
            StsCredentialProvider auth = new StsCredentialProvider(token.getAccessKeyId(), token.getAccessKeySecret(), token.getSecurityToken());
            uploader = new LogServiceClient(token.getEndpoint(), auth, new LogClientConfig());
        }
    }

    private AliToken fetchToken(String url) {
        // A new client with 10-second connect, write and read timeouts is built for each fetch,
        // and the call blocks the calling thread.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS).build();
        Request request = new Request.Builder().url(url).build();
        try {
            Response response = okHttpClient.newCall(request).execute();
            // Only a 200 response is parsed. Any other status yields null, and so does any
            // exception, including a JSON parse failure.
            if (response.code() == HttpURLConnection.HTTP_OK) {
                String responseJson = response.body().string();
                return GsonUtils.fromJson(responseJson, AliToken.class);
            }
        } catch (Exception e) {
            Log.e(TAG, String.format("log get alitoken fail code:%s, message:%s", e.getClass().getSimpleName(), e.getMessage()));
        }
        return null;
    }


    /**
     * Credentials and destination, filled in by Gson in fetchToken. There are no setters, so a
     * token is never changed after parsing; initUploader replaces the whole object.
     */
    static class AliToken implements Serializable {
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;
        private String endpoint;
        private String project;
        private String logstore;

        private AliToken() {
        }

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public String getEndpoint() {
            return endpoint;
        }

        public String getProject() {
            return project;
        }

        public String getLogstore() {
            return logstore;
        }
    }
}
