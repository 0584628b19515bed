/*
 * Contract for loading native code on demand, failing with NativeLibraryException.
 */
package unnamed;

public interface NativeLoadable {
  void ensureLoaded() throws NativeLibraryException;
}
