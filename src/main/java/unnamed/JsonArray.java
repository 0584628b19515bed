/*
 * Wraps an org.json JSONArray so callers see JsonException instead of JSONException. Nested values
 * are wrapped through JsonObject.wrap, so the two classes share one conversion in both directions.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A JSON array (org.json's JSONArray); nested objects and arrays come back as JsonObject and
 * JsonArray.
 */
public class JsonArray implements JsonWrapper {
    /**
     * This is package-visible so JsonObject.unwrap can take the raw array back out when it is put
     * into an object.
     */
    final JSONArray array;

    JsonArray(JSONArray array) {
        this.array = array;
    }

    public int size() {
        return array.length();
    }

    public Object get(int index) throws JsonException {
        try {
            // A nested object or array comes back as a JsonObject or JsonArray, while strings,
            // numbers and booleans are returned unchanged.
            return JsonObject.wrap(array.get(index));
        } catch (JSONException e) {
            // An out-of-range index, or a value of the wrong type, ends up here. Only the message
            // is kept, not the original exception.
            throw new JsonException(e.getMessage());
        }
    }

    public String getString(int index) throws JsonException {
        try {
            return array.getString(index);
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    public int getInt(int index) throws JsonException {
        try {
            return array.getInt(index);
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    public JsonObject getJsonObject(int index) throws JsonException {
        try {
            return new JsonObject(array.getJSONObject(index));
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    public JsonObject getObject(int index) throws JsonException {
        return getJsonObject(index);
    }

    @Override
    public String toString() {
        return array.toString();
    }
}
