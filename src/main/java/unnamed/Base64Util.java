package unnamed;

import android.util.Base64;

/**
 * android.util.Base64; flags are its flags (DEFAULT, NO_WRAP, ...).
 */
public class Base64Util {

    public static byte[] decode(String str, int flags) {
        return Base64.decode(str, flags);
    }

    public static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }

    public static String encode(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }
}
