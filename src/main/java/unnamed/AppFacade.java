/*
 * Static shortcuts that return the ServiceLocator singleton and the UrlBuilder that its getStorage
 * call supplies.
 */
package unnamed;

public class AppFacade {

    public static UrlBuilder getUrlBuilder() {
        return getSessionManager().getStorage();
    }

    public static ServiceLocator getSessionManager() {
        return ServiceLocator.getInstance();
    }
}
