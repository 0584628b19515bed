/*
 * Sends named analytics events to UmengStatistics, turning trailing arguments into a string map
 * when they form key/value pairs.
 */
package unnamed;

import android.util.Log;

import com.blankj.utilcode.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class EventLogger {

    public static void logEventWithId(long eventId, Object... args) {
        logEvent(String.valueOf(eventId), args);
    }

    public static void logEvent(String eventName, Object... args) {
        // With zero or one argument the event is sent without a map, so a lone argument is
        // dropped.
        if (args.length > 1) {
            Map<String, String> map = new HashMap<String, String>();
            for (int idx = 0; idx < args.length; idx += 2) {
                // An odd count such as ("a", 1, "b") logs an error and sends {a=1}, dropping the
                // unpaired key.
                if (idx + 1 >= args.length) {
                    Log.e(EventLogger.class.getSimpleName(), "ERROR!! wrong arguments " + args.length);
                    break;
                }
                // Keys and values go through String.valueOf, so null becomes the text null, and a
                // repeated key keeps its last value.
                map.put(String.valueOf(args[idx]), String.valueOf(args[idx + 1]));
            }
            UmengStatistics.getInstance().onEventWithMap(Utils.getApp(), String.valueOf(eventName), (HashMap) map);
        } else {
            UmengStatistics.getInstance().onEvent(Utils.getApp(), String.valueOf(eventName));
        }
    }
}
