/*
 * Declares one check that answers whether something is currently available.
 */
package unnamed;

public interface Condition {

    boolean isAvailable();
}
