/*
 * Declares one method that returns a descriptive string for its implementer.
 */
package unnamed;

public interface Describable {
    String getDesc();
}
