/*
 * Exposes app-wide service getters through a static instance that a subclass must assign;
 * getInstance returns null until then.
 */
package unnamed;

public abstract class ServiceLocator {

  protected ServiceLocator() {
  }

  public abstract UrlBuilder getStorage();
  public abstract TimestampStore getCacheManager();
  public abstract Statistics2 getSyncManager();
  public abstract Refreshable getPreferenceManager();
  public abstract ApiResponseHandler getNetworkManager();
  
  protected static ServiceLocator instance;
  public static ServiceLocator getInstance() {
	  return instance;
  }
}
