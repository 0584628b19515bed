package unnamed;

/**
 * Extends CausedIOException directly, so a catch for ApiCallException does not catch it.
 */
public class CancelException extends CausedIOException {

  private static final long serialVersionUID = -5247714814004094082L;

}
