package unnamed;

/**
 * Native code could not be loaded; the cause is the link error from the first attempt.
 */
public class NativeLibraryException extends Exception {

  public NativeLibraryException(Throwable cause) {
    super(cause);
  }
}
