/*
 * Single-method interface for objects that report an integer status code.
 */
package unnamed;

public interface StatusCode {

    int getStatusCode();

}
