// Stand-in for the Aliyun OSS SDK's OSSClient (object storage SDK, not served; the app names it
// ObjectStorageClient): stores an object with an HTTP PUT of its bytes to
// <endpoint>/<bucket>/<key> over OkHttp, with the STS token as a header; the callback runs on
// the main thread.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The request carries only the security token header and no signed Authorization header, so the
 * key id and secret are never used; the OSS SDK signs each request with them.
 */
public class ObjectStorageClient implements ObjectStorage {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String endpoint;
    private final StsCredentialProvider credentials;

    public ObjectStorageClient(Context context, String endpoint, StsCredentialProvider credentials) {
        this.endpoint = endpoint.contains("://") ? endpoint : "https://" + endpoint;
        this.credentials = credentials;
    }

    @Override
    public void putObjectAsync(final PutRequest request, final CompletedCallback<PutRequest, PutResult> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String contentType = request.metadata != null && request.metadata.contentType != null
                        ? request.metadata.contentType : "application/octet-stream";
                Request put = new Request.Builder()
                        .url(endpoint + "/" + request.bucketName + "/" + request.objectKey)
                        .header("x-oss-security-token", credentials.securityToken == null ? "" : credentials.securityToken)
                        .put(RequestBody.create(MediaType.parse(contentType), request.uploadData))
                        .build();
                try (Response response = CLIENT.newCall(put).execute()) {
                    final int code = response.code();
                    if (response.isSuccessful()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(request, new PutResult(code));
                            }
                        });
                    } else {
                        final String message = response.message();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(request, null, new StorageServiceException(code, message));
                            }
                        });
                    }
                } catch (final IOException | IllegalArgumentException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(request, new StorageClientException(e), null);
                        }
                    });
                }
            }
        }).start();
    }
}
