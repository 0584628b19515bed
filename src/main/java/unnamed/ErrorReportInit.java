/*
 * Installs a global RxJava error handler that passes every error reaching the plugin hook to
 * AppLogger.debug, tagged with this class.
 */
package unnamed;

import io.reactivex.plugins.RxJavaPlugins;

public class ErrorReportInit {
    public static void initErrorReporting() {
        RxJavaPlugins.setErrorHandler(e -> AppLogger.debug(ErrorReportInit.class, e));
    }
}
