/*
 * Value supplier that may throw checked exceptions, as consumed by ApiRequests.fromSupplier.
 */
package unnamed;

public interface ThrowingSupplier<T> {

  public T get() throws Exception;
}
