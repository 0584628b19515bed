/*
 * Base for the API failure exceptions: an IOException, through CausedIOException, that can also
 * carry a free-form detail string.
 */
package unnamed;

public class ApiCallException extends CausedIOException {
  private static final long serialVersionUID = 2676305127785190L;
  /**
   * Null until setDetail is called, because no constructor sets it.
   */
  protected String detail;

  public ApiCallException() { }

  public ApiCallException(String detailMessage, Throwable throwable) {
    super(detailMessage, throwable);
  }

  public ApiCallException(String detailMessage) {
    super(detailMessage);
  }

  public ApiCallException(Throwable throwable) {
    super(throwable);
  }

  public String getDetail() {
    return detail;
  }

  public void setDetail(String detail) {
    this.detail = detail;
  }
}
