/*
 * Empty abstract base that lets helper subclasses inherit RuntimeBase's runtime, application and
 * preference accessors.
 */
package unnamed;

public abstract class BaseHelper extends RuntimeBase {
}
