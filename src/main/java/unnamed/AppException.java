package unnamed;

/**
 * Application error typed as JsonParseException2, so handlers catching that type also receive it.
 */
public class AppException extends JsonParseException2 {

    public AppException(String message) {
        super(message);
    }

    public AppException(String message, Throwable cause) {
        super(message, cause);
    }
}
