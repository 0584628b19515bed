/*
 * Used by ApiJsonUtils for body-read and JSON-parse failures; the no-argument constructor gives an
 * empty message rather than null.
 */
package unnamed;

public class ApiRequestException extends ApiCallException {
  private static final long serialVersionUID = 3342398023064526738L;

  public ApiRequestException() {
    super("");
  }

  public ApiRequestException(String detailMessage, Throwable throwable) {
    super(detailMessage, throwable);
  }

  public ApiRequestException(String detailMessage) {
    super(detailMessage);
  }

  public ApiRequestException(Throwable throwable) {
    super(throwable);
  }
}
