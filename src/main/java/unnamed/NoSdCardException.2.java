package unnamed;

/**
 * A StorageException with the fixed message "No sdcard!" that takes no arguments.
 */
public class NoSdCardException extends StorageException {

    public NoSdCardException() {
        super("No sdcard!");
    }
}
