/*
 * IOException that keeps its cause in its own field and reports it from getCause and toString. The
 * message-plus-cause constructor therefore goes through the message-only one and then sets the
 * field.
 */
package unnamed;

import java.io.IOException;

public class CausedIOException extends IOException {
  private static final long serialVersionUID = -6206807135350368619L;

  private Throwable cause;

  public CausedIOException() {
  }

  public CausedIOException(String detailMessage, Throwable throwable) {
    this(detailMessage);
    this.cause = throwable;
  }

  public CausedIOException(String detailMessage) {
    super(detailMessage);
  }

  public CausedIOException(Throwable throwable) {
    // The message is built from the cause, for example "cause=java.io.EOFException".
    this("cause=" + throwable);
    this.cause = throwable;
  }

  @Override
  public Throwable getCause() {
    return this.cause;
  }

  @Override
  public String toString() {
    // Appends the cause on a new line even when it is null, giving "cause is null".
    return super.toString() + " \ncause is " + cause;
  }
}
