/*
 * IOException for storage failures; getCause returns this class's own cause field instead of the
 * inherited one.
 */
package unnamed;

import java.io.IOException;

public class StorageException extends IOException {

	private static final long serialVersionUID = 817530991335274094L;

	private Throwable cause;

	public StorageException() {
		super();
	}

	public StorageException(String s) {
		super(s);
	}

	@Override
	public Throwable getCause() {
		return cause;
	}
}
