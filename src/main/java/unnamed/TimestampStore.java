/*
 * Reads and writes a long value as the shared ServerTime store's time delta.
 */
package unnamed;

public class TimestampStore extends AppComponent {

	protected TimestampStore() {
		super();
	}

	protected static TimestampStore instance;

	public long getTimestamp() {
		return getStorage().getTimeDelta();
	}

	public void setTimestamp(long timestamp) {
		getStorage().setTimeDelta(timestamp);
	}

}
