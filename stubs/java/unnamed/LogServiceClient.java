// Stand-in for the Aliyun LOG SDK's LOGClient (log service SDK, not served; the app names it
// LogServiceClient): a plain stand-in; there is no log service to send to, so a batch is taken
// as posted.
package unnamed;

public class LogServiceClient {
    private String endpoint;
    private StsCredentialProvider credentials;
    private LogClientConfig config;

    public LogServiceClient(String endpoint, StsCredentialProvider credentials, LogClientConfig config) {
        this.endpoint = endpoint;
        this.credentials = credentials;
        this.config = config;
    }

    public void asyncPostLog(LogPostRequest request, LogCallback<LogPostRequest, LogPostResult> callback)
            throws LogServiceException {
        callback.onSuccess(request, new LogPostResult());
    }
}
