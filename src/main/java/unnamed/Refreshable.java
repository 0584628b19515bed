package unnamed;

/**
 * App component with a single refresh hook for subclasses.
 */
public abstract class Refreshable extends AppComponent {

	public abstract void refresh();
}
