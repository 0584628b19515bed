package unnamed;

import com.alibaba.fastjson.JSONException;

/**
 * Application error typed as JSONException, so handlers catching that type also receive it.
 */
public class AppException extends JSONException {

    public AppException(String message) {
        super(message);
    }

    public AppException(String message, Throwable cause) {
        super(message, cause);
    }
}
