// Stand-in for the Aliyun OSS SDK's ServiceException (object storage SDK, not served; the app
// names it StorageServiceException): the service refused the request.
package unnamed;

public class StorageServiceException extends Exception {
    final int statusCode;

    public StorageServiceException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }
}
