// Stand-in for the Aliyun OSS SDK's OSSCompletedCallback (object storage SDK, not served; the app
// names it CompletedCallback).
package unnamed;

public interface CompletedCallback<Request, Result> {
    void onSuccess(Request request, Result result);

    void onFailure(Request request, StorageClientException clientException, StorageServiceException serviceException);
}
