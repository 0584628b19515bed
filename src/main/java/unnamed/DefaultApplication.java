package unnamed;

/**
 * Adds nothing to its parent class StorageException.
 */
public class DefaultApplication extends StorageException {
}
