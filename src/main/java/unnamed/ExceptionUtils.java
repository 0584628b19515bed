/*
 * Classifies network failures by walking an exception's cause chain, and writes crash reports to
 * disk. isNotAcceptable looks for HTTP 406 via getHttpErrorCode at any depth. isTimeout and
 * isConnectionClosed search the chain for socket timeouts and closed-connection messages in the
 * same way. saveCrashLog joins a timestamp, device info JSON, the exception type and the stack
 * trace into one file.
 */
package unnamed;

import com.vallenix.android.common.data.PhoneInfo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import java.net.HttpURLConnection;
import org.apache.http.conn.ConnectTimeoutException;

public class ExceptionUtils {

    public static int getHttpErrorCode(Throwable e) {
        // Returns -1 for null or for any throwable that is not an HttpStatusException.
        return (e != null && e instanceof HttpStatusException) ? ((HttpStatusException) e)
                .getStatusCode() : -1;
    }

    public static boolean isNotAcceptable(Throwable e) {
        if (e == null) {
            return false;
        }
        while (e != null) {
            if (getHttpErrorCode(e) == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {
                return true;
            }
            e = e.getCause();
        }
        return false;
    }

    public static boolean isTimeout(Throwable e) {
        if (e == null) {
            return false;
        }
        while (e != null) {
            // Both the java.net socket timeout and the Apache client connect timeout count.
            if (e instanceof SocketTimeoutException) {
                return true;
            } else if (e instanceof ConnectTimeoutException) {
                return true;
            }
            e = e.getCause();
        }
        return false;
    }

    public static boolean isConnectionClosed(Throwable e) {
        // Only a top-level IOException is examined, so a closed-connection cause wrapped in a
        // non-IO exception returns false.
        if (e == null || !(e instanceof IOException)) {
            return false;
        }
        if (e instanceof CancelException) {
            return true;
        }
        while (e != null) {
            // Because && binds tighter than ||, this matches a SocketException whose message
            // contains "Socket closed", or any throwable whose message contains "Connection
            // already shutdown" or "aborted".
            if (e instanceof SocketException && e.getMessage() != null
                    && e.getMessage().contains("Socket closed")
                    || e.getMessage() != null && e.getMessage().contains("Connection already shutdown")
                    || e.getMessage() != null && e.getMessage().contains("aborted")) {
                return true;
            }
            e = e.getCause();
        }
        return false;
    }

    public static String getStackTraceString(Throwable e) {
        if (e == null) {
            return "";
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true);
        ThrowableExtension.printStackTrace(e, pw);
        return sw.toString();
    }

    public static void saveCrashLog(Throwable e) {
        // Any exception while building or writing the report is caught and dropped, so logging a
        // crash never throws back to the caller.
        try {
            String now = DateFormatUtils.formatChineseDateTime(System.currentTimeMillis());
            StringBuilder sb = new StringBuilder();
            sb.append(now).append("\n");
            sb.append(PhoneInfo.build().writeJson()).append("\n");
            sb.append("exception_type: " + e.getClass().getCanonicalName()).append("\n");
            sb.append("\n");
            sb.append(getStackTraceString(e)).append("\n");
            FileUtils2.writeToFile(new File(DeviceInfo.getInstance().getAppDir(), "crash.txt"), sb.toString());
        } catch (Exception ex) {
        }
    }
}
