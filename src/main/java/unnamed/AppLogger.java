/*
 * Static wrappers over android.util.Log. Each one builds a tag from the source object and logs at
 * one level. The error methods log unconditionally, except that an ApiDataException is passed to
 * the warn path instead. The other levels read FbAppConfig's debug flag on every call, so changing
 * the flag at runtime takes effect on the next log line.
 */
package unnamed;

import android.util.Log;

import com.vallenix.android.common.FbAppConfig;

public class AppLogger {

    /**
     * Formats with the default locale.
     */
    public static void errorFormat(Object source, String format, Object... args) {
        error(source, String.format(format, args));
    }

    public static void error(Object source, String message) {
        Log.e(getTag(source), message);
    }

    public static void error(Object source, String message, Throwable t){
        if (t != null) {
            // ApiDataException is downgraded to a warning, which is logged only when debug is
            // enabled.
            if (t instanceof ApiDataException) {
                warn(source, message, t);
            } else {
                Log.e(getTag(source), message, t);
            }
        } else {
            // A null throwable falls back to the message-only error overload.
            error(source, message);
        }
    }

    /**
     * A null throwable logs nothing.
     */
    public static void error(Object source, Throwable t) {
        if (t != null) {
            if (t instanceof ApiDataException) {
                warn(source, t);
            } else {
                Log.e(getTag(source), "", t);
            }
        }
    }

    public static void info(Object source, String message) {
    	// Passes a null throwable, which selects the Log.i overload without a throwable.
    	info(source, message, null);
    }

    public static void info(Object source, String message, Throwable t){
        // info, debug and warn log only when debug is enabled; error always logs.
        if (FbAppConfig.getInstance().isDebugEnabled()) {
        	if (t == null) {
        	    Log.i(getTag(source), message);
        	} else {
        	    Log.i(getTag(source), message, t);
        	}
        }
    }

    public static void debug(Object source, String message) {
        if (FbAppConfig.getInstance().isDebugEnabled()) {
            Log.d(getTag(source), message);
        }
    }

    public static void debug(Object source, Throwable t) {
        if (FbAppConfig.getInstance().isDebugEnabled()) {
            Log.d(getTag(source), "", t);
        }
    }

    public static void warn(Object source, String message) {
        if (FbAppConfig.getInstance().isDebugEnabled()) {
            Log.w(getTag(source), message);
        }
    }

    public static void warn(Object source, Throwable t) {
        if (FbAppConfig.getInstance().isDebugEnabled()) {
            Log.w(getTag(source), "", t);
        }
    }

    public static void warn(Object source, String message, Throwable t) {
        if (FbAppConfig.getInstance().isDebugEnabled()) {
            Log.w(getTag(source), message, t);
        }
    }

    @SuppressWarnings("unchecked")
    private static String getTag(Object o) {
        String tag;
        if (o instanceof String) {
            tag = (String) o;
        } else if (o instanceof Class<?>) {
            tag = ((Class<Object>) o).getSimpleName();
        } else {
            tag = o.getClass().getSimpleName();
        }
        return "ape-log-" + tag;
    }
}
