// Stand-in for the Aliyun LOG SDK's CompletedCallback (log service SDK, not served; the app names
// it LogCallback).
package unnamed;

public interface LogCallback<Request, Result> {
    void onSuccess(Request request, Result result);

    void onFailure(Request request, LogServiceException error);
}
