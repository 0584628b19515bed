package unnamed;

/**
 * A parsed JSON value whose toString() gives its JSON text again.
 */
public interface JsonWrapper {
}
