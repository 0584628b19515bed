/*
 * Shallow-copies a string array into a new array of the same length; null input is returned as
 * null.
 */
package unnamed;

public class StringArrayUtils {

    public static String[] copyStrings(String[] source) {
        if (source == null) {
            return source;
        }
        String[] copy = new String[source.length];
        for (int i = 0; i < source.length; i++) {
            copy[i] = source[i];
        }
        return copy;
    }
}
