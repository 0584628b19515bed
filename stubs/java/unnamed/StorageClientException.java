// Stand-in for the Aliyun OSS SDK's ClientException (object storage SDK, not served; the app names
// it StorageClientException): the request did not reach the service.
package unnamed;

public class StorageClientException extends Exception {
    public StorageClientException(Throwable cause) {
        super(cause);
    }
}
