/*
 * Interface a page implements so callers can reach its CallTracker, check whether it is destroyed,
 * and show or dismiss dialogs by class.
 */
package unnamed;

public interface PageHost {

    CallTracker getRequestManager();

    boolean isPageDestroyed();

    void showDialog(Class dialogClass);

    void dismissDialog(Class dialogClass);
}
