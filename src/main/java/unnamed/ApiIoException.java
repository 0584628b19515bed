/*
 * Request failure subtype; its no-argument constructor goes through ApiRequestException's, which
 * gives an empty message rather than null.
 */
package unnamed;

public class ApiIoException extends ApiRequestException {

  private static final long serialVersionUID = -6550266490155489403L;

  public ApiIoException() { }

  public ApiIoException(String detailMessage, Throwable throwable) {
    super(detailMessage, throwable);
  }

  public ApiIoException(Throwable throwable) {
    super(throwable);
  }

}
