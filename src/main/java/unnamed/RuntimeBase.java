/*
 * Base giving subclasses the RuntimeProvider singleton, the Application from AppRuntime, and the
 * AppPreferences that the provider supplies.
 */
package unnamed;

import android.app.Application;

public class RuntimeBase {

    protected RuntimeProvider getRuntime() {
        return RuntimeProvider.getInstance();
    }

    protected Application getApplication() {
        return AppRuntime.getInstance().getApplication();
    }

    protected AppPreferences getPrefs() {
        return getRuntime().getPrefs();
    }

}
