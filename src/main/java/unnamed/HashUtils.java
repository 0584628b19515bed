/*
 * Computes the MD5 digest of a string's UTF-8 bytes, or of raw bytes, and writes it as lower-case
 * hex. Each of the 16 digest bytes gives two digits, so the result is always 32 characters.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 as 32 lower-case hex digits.
 */
public class HashUtils {

    public static String hash(String str) {
        try {
            return hash(str.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Wrapped unchecked because every Java platform is required to support UTF-8 and MD5.
            throw new RuntimeException(e);
        }
    }

    public static String hash(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking gives a value from 0 to 255 that always fits two hex digits; for
                // example, byte -1 becomes 255 and prints "ff", and 10 prints "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
