/*
 * Static front end for analytics events, backed by one subclass instance stored in the protected
 * field. Calls are turned into an event name plus an optional string map. They are then passed to
 * the abstract onEvent or onEventWithMap with the context from Utils.getApp().
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.Utils;

import java.util.HashMap;
import java.util.Map;

public abstract class Statistics2 {

    protected static Statistics2 instance;

    public static Statistics2 getInstance() {
        // An unset instance throws rather than returning null, so a subclass must be assigned
        // before any event is sent.
        if (instance == null) {
            throw new RuntimeException("Empty statistics instance.");
        }
        return instance;
    }
    
    public static void onEventWithId(long eventId, Object... params) {
        onEventWithParams(String.valueOf(eventId), params);
    }

    public static void onEventWithParams(String eventName, Object... params) {
        if (getInstance() != null) {
            
            // Params alternate key and value, each passed through String.valueOf: ("from", "home",
            // "id", 5) gives {from=home, id=5}. An odd count logs an error and drops the last key,
            // and a single param is sent as a plain event.
            if (params.length > 1) {
                Map<String, String> paramsMap = new HashMap<String, String>();
                for (int i = 0; i < params.length; i = i + 2) {
                	if (i + 1 >= params.length) {
                	    Log.e(Statistics2.class.getSimpleName(), "ERROR!! wrong arguments " + params.length );
                	    break;
                	}
                	paramsMap.put(String.valueOf(params[i]), String.valueOf(params[i + 1]));
                }
                getInstance().onEventWithMap(Utils.getApp(), String.valueOf(eventName), (HashMap<String, String>) paramsMap);
            } else {
                getInstance().onEvent(Utils.getApp(), String.valueOf(eventName));
            }
        }
    }

    public abstract void onEvent(Context context, String eventId);
    
    public abstract void onEventWithMap(Context context, String eventId, Map<String, String> properties);

    public abstract void onPageStart(String name);

    public abstract void onPageEnd(String name);

    public abstract void onSessionEvent(String sessionName);
    
    public abstract void onEventWithData(Context context, String eventId, ApiCallException data);

}
