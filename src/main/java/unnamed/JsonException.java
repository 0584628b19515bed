package unnamed;

/**
 * Malformed JSON, or a value that is missing or of another type (org.json's JSONException).
 */
public class JsonException extends Exception {

    public JsonException(String message) {
        super(message);
    }
}
