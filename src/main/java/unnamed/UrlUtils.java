package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlUtils {

    /**
     * URL-encodes a value as UTF-8.
     */
    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static String encodeUrl(String value) {
        return encode(value);
    }

    /**
     * True when the url starts with a scheme, as in "http://..."; false for a bare path or name.
     */
    public static boolean isAbsoluteUrl(String url) {
        return url != null && url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*");
    }
}
