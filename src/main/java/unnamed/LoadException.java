/*
 * Checked exception for failed loads, optionally wrapping the causing throwable.
 */
package unnamed;

public class LoadException extends Exception {

	private static final long serialVersionUID = 2574990950716307526L;
	
	public LoadException() {
		super();
	}

	public LoadException(Throwable t) {
		super(t);
	}
}
