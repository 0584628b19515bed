package unnamed;

public class ErrorReportInit {
    public static void initErrorReporting() {
        // Every reported error is only passed to the debug log.
        CrashReporter.setErrorHandler(e -> Logger2.debug(ErrorReportInit.class, e));
    }
}
