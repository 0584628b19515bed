/*
 * Loads the listed native libraries at most once per instance and remembers the outcome.
 * ensureLoaded returns quietly after success. After a failure it throws NativeLibraryException
 * with the stored link error on this call and on every later one, without trying to load again.
 */
package unnamed;

import java.util.ArrayList;

public class NativeLibraryLoader implements NativeLoadable {
  private static final ArrayList<String> libraries = new ArrayList<String>() {{
    add("conceal");
  }};

  private boolean notAttempted = true;
  private boolean loaded = false;
  private volatile UnsatisfiedLinkError loadError = null;

  @Override
  public synchronized void ensureLoaded() throws NativeLibraryException {
    if (tryLoadLibraries()) {
      return;
    }
    throw new NativeLibraryException(loadError);
  }

  private synchronized boolean tryLoadLibraries() {
    if (!notAttempted) {
      // Later calls return the first attempt's result, so a failed load is never retried.
      return loaded;
    }
    try {
      for (String library : libraries) {
        System.loadLibrary(library);
      }
      loaded = true;
    } catch (UnsatisfiedLinkError e) {
      loadError = e;
      loaded = false;
    }
    notAttempted = false;
    return loaded;
  }
}
