/*
 * A Statistics2 subclass in which each event, page and session callback only writes a debug log
 * line. The single instance is stored in the instance field shared with Statistics2, and
 * getInstance casts it back to this class. The map, logEvent and trackEvent overloads forward to
 * the logging methods.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * The Statistics2 the app sets up at start (init, then setContext). The Umeng SDK is not part of
 * the build, so every event is written to the debug log.
 */
public class UmengStatistics extends Statistics2 {

    /**
     * Set by setContext and read only by trackEvent. The logging methods ignore the context, so a
     * null one changes nothing.
     */
    private Context context;

    private UmengStatistics() {
    }

    /**
     * Double-checked locking on Statistics2.class, so later or concurrent calls keep the first
     * instance.
     */
    public static void init() {
        if (instance == null) {
            synchronized (Statistics2.class) {
                if (instance == null) {
                    instance = new UmengStatistics();
                }
            }
        }
    }

    public static UmengStatistics getInstance() {
        return (UmengStatistics) Statistics2.getInstance();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onEvent(Context context, String eventId) {
        AppLogger.debug(this, "event " + eventId);
    }

    /**
     * Forwards to onEventWithMap, so the properties appear in the same log line as the event id.
     */
    public void onEvent(Context context, String eventId, Map<String, String> properties) {
        onEventWithMap(context, eventId, properties);
    }

    public void logEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    /**
     * Uses the stored context, so callers without a Context can still report an event.
     */
    public void trackEvent(String eventId) {
        onEvent(context, eventId);
    }

    @Override
    public void onEventWithMap(Context context, String eventId, Map<String, String> properties) {
        AppLogger.debug(this, "event " + eventId + " " + properties);
    }

    @Override
    public void onPageStart(String name) {
        AppLogger.debug(this, "page start " + name);
    }

    @Override
    public void onPageEnd(String name) {
        AppLogger.debug(this, "page end " + name);
    }

    @Override
    public void onSessionEvent(String sessionName) {
        AppLogger.debug(this, "session event " + sessionName);
    }

    @Override
    public void onEventWithData(Context context, String eventId, ApiCallException data) {
        AppLogger.debug(this, "event " + eventId + " " + data);
    }
}
