/*
 * Throws IllegalStateException or IOException with the given message when the condition is false.
 */
package unnamed;

import java.io.IOException;

public class Preconditions {
  public static void checkState(boolean state, String message) {
    if (!state) {
      throw new IllegalStateException(message);
    }
  }

  public static void checkIo(boolean state, String message)
      throws IOException {
    if (!state) {
      throw new IOException(message);
    }
  }
}
