/*
 * Storage exception raised with the fixed message "No sdcard!".
 */
package unnamed;

public class NoSdcardException extends StorageException {

	public NoSdcardException() {
		super("No sdcard!");
	}
}
