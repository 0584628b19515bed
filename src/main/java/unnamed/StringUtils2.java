/*
 * Static string helpers: empty and blank checks on any CharSequence, joining arrays and
 * collections with a separator, cutting text to a width with an ellipsis, spacing an 11-digit
 * mobile number, and trimming leading spaces.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public class StringUtils2 {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * Null, empty or only whitespace.
     */
    public static boolean isBlank(CharSequence str) {
        if (str == null) {
            return true;
        }
        // Stops at the first non-whitespace character; an empty sequence skips the loop and counts
        // as blank.
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    /**
     * Joins the items with nothing between them; a null array gives "".
     */
    public static String join(Object[] array) {
        return join(array, "");
    }

    /**
     * Same result as join(array); both this and asString pass "" as the separator.
     */
    public static String joinAll(Object[] array) {
        return join(array, "");
    }

    public static String asString(Object[] array) {
        return join(array, "");
    }

    public static String join(Object[] array, String separator) {
        if (array == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            // A null element adds no text, but its separators stay, so {"a", null, "b"} with ","
            // gives "a,,b".
            if (array[i] != null) {
                sb.append(array[i]);
            }
        }
        return sb.toString();
    }

    /**
     * Unlike the Object[] version, a null array here throws NullPointerException on array.length.
     */
    public static String join(int[] array, char separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(array[i]);
        }
        return sb.toString();
    }

    public static String join(Collection<?> items, char separator) {
        return join(items, String.valueOf(separator));
    }

    public static String join(Collection<?> items, String separator) {
        StringBuilder sb = new StringBuilder();
        Iterator<?> it = items.iterator();
        while (it.hasNext()) {
            // A null item is appended as "null". A separator is added only when another item
            // follows, so there is none at the end.
            sb.append(it.next());
            if (it.hasNext()) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    /**
     * Cuts the text to as many characters as fit in width, each taken as wordWidth wide, the last
     * one giving way to an ellipsis.
     */
    public static String fitToWidth(String text, float width, float wordWidth) {
        // With width 100 and wordWidth 12, count is 8, so a 10-character text becomes its first 7
        // characters plus "…". When count is 0 or 1, only "…" is left.
        int count = (int) (width / wordWidth);
        if (text == null || text.length() <= count) {
            return text;
        }
        return text.substring(0, Math.max(count - 1, 0)) + "…";
    }

    /**
     * Groups an 11-digit mobile number as 3-4-4, e.g. "138 0013 8000"; anything else stays as is.
     */
    public static String formatMobile(String mobile) {
        if (mobile == null || mobile.length() != 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + " " + mobile.substring(3, 7) + " " + mobile.substring(7);
    }

    /**
     * Drops the leading whitespace, full-width spaces included.
     */
    public static String trimStart(String str) {
        if (str == null) {
            return null;
        }
        int i = 0;
        // isSpaceChar adds no-break spaces, which isWhitespace leaves out.
        while (i < str.length() && (Character.isWhitespace(str.charAt(i)) || Character.isSpaceChar(str.charAt(i)))) {
            i++;
        }
        return str.substring(i);
    }
}
