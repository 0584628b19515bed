package unnamed;

/**
 * Storage error for a missing sdcard, caught around PDF downloads.
 */
public class NoSdcardException2 extends StorageException {

    public NoSdcardException2() {
        super("No sdcard!");
    }
}
