// Stand-in for the Aliyun LOG SDK's LogException (log service SDK, not served; the app names it
// LogServiceException).
package unnamed;

public class LogServiceException extends Exception {
    public int statusCode;
    private String errorCode;

    public LogServiceException(String errorCode, String message, int statusCode) {
        super(message);
        this.errorCode = errorCode;
        this.statusCode = statusCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
