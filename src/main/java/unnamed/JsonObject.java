/*
 * Wraps an org.json JSONObject, converting JSONException into the checked JsonException. wrap and
 * unwrap convert between the wrapper types and the raw org.json types. Values read from the object
 * come back wrapped. Values put into it are unwrapped first, so the stored tree holds only
 * org.json types and toString gives plain JSON text.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * A JSON object (org.json's JSONObject); nested objects and arrays come back as JsonObject and
 * JsonArray.
 */
public class JsonObject implements JsonWrapper {
    /**
     * This is final and assigned once per constructor. The parsing constructor copies the field
     * out of the temporary wrapper that parse returns.
     */
    private final JSONObject json;

    JsonObject(JSONObject json) {
        this.json = json;
    }

    public JsonObject() {
        this(new JSONObject());
    }

    public JsonObject(Map map) {
        this(new JSONObject(map));
    }

    public JsonObject(String json) throws JsonException {
        this(new JsonParser(json));
    }

    public JsonObject(JsonParser parser) throws JsonException {
        Object value = parser.parse();
        // Text that is valid JSON but not an object, such as "[1]" or "5", is rejected here with
        // "not a JSON object".
        if (!(value instanceof JsonObject)) {
            throw new JsonException("not a JSON object");
        }
        this.json = ((JsonObject) value).json;
    }

    /**
     * Anything other than JSONObject or JSONArray passes through unchanged. That includes
     * JSONObject.NULL and null.
     */
    static Object wrap(Object value) {
        if (value instanceof JSONObject) {
            return new JsonObject((JSONObject) value);
        } else if (value instanceof JSONArray) {
            return new JsonArray((JSONArray) value);
        }
        return value;
    }

    /**
     * This is the inverse of wrap, so unwrap(wrap(x)) gives back x for any value.
     */
    static Object unwrap(Object value) {
        if (value instanceof JsonObject) {
            return ((JsonObject) value).json;
        } else if (value instanceof JsonArray) {
            return ((JsonArray) value).array;
        }
        return value;
    }

    public boolean has(String name) {
        return json.has(name);
    }

    /**
     * org.json treats a missing name and an explicit null the same way, so isNull is also true
     * when has is false.
     */
    public boolean isNull(String name) {
        return json.isNull(name);
    }

    public Object get(String name) throws JsonException {
        try {
            return wrap(json.get(name));
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    public String getString(String name) throws JsonException {
        try {
            return json.getString(name);
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    public long getLong(String name) throws JsonException {
        try {
            return json.getLong(name);
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    public JsonArray getJsonArray(String name) throws JsonException {
        try {
            return new JsonArray(json.getJSONArray(name));
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    public JsonArray getArray(String name) throws JsonException {
        return getJsonArray(name);
    }

    public JsonObject put(String name, Object value) throws JsonException {
        try {
            // Unwrapping stores nested JsonObject and JsonArray values as their underlying
            // org.json values rather than as opaque objects.
            json.put(name, unwrap(value));
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
        // Returning this lets puts be chained, as in new JsonObject().put("a", 1).put("b", 2).
        return this;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
