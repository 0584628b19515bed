package unnamed;

/**
 * App component with a single logout hook for subclasses.
 */
public abstract class Refreshable extends AppComponent {

	public abstract void logout();
}
