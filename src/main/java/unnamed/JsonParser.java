package unnamed;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * Reads one JSON value from text (org.json's JSONTokener).
 */
public class JsonParser {
    final JSONTokener tokener;

    public JsonParser(String json) {
        tokener = new JSONTokener(json);
    }

    /**
     * The next value: a JsonObject, a JsonArray, a String, a Number, a Boolean or JSONObject.NULL.
     */
    public Object parse() throws JsonException {
        try {
            return JsonObject.wrap(tokener.nextValue());
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }
}
