/*
 * Gives subclasses shortcuts to the RuntimeProvider singleton's preferences and cache store.
 */
package unnamed;

public class AppComponent {

	protected RuntimeProvider getAppContainer() {
		return RuntimeProvider.getInstance();
	}

	protected AppPreferences getConfig() {
		return getAppContainer().getPrefs();
	}

	protected ServerTime getStorage() {
		return getAppContainer().getCacheStore();
	}
}
