package unnamed;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSerializer;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Statistics event fields, built by EventBuilder. An event made with an action id is written like
 * UserAction, {"actionId": 16, "actionInfo": {...}}; plain params (also when nested, e.g. in a list)
 * are written as their fields only.
 */
public class EventParams {
    private final int actionId;
    private final Map<String, Object> params = new LinkedHashMap<String, Object>();

    EventParams(int actionId) {
        this.actionId = actionId;
    }

    public EventParams put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /**
     * Copies the other params' fields in; a key present in both takes the other's value.
     */
    public EventParams merge(EventParams other) {
        params.putAll(other.params);
        return this;
    }

    public String toJson() {
        GsonBuilder builder = new GsonBuilder().registerTypeAdapter(EventParams.class,
                (JsonSerializer<EventParams>) (src, type, context) -> context.serialize(src.params));
        if (actionId > 0) {
            Map<String, Object> event = new LinkedHashMap<String, Object>();
            event.put("actionId", actionId);
            event.put("actionInfo", params);
            return builder.create().toJson(event);
        }
        return builder.create().toJson(params);
    }
}
