/*
 * Converts text to int or float, returning a fallback instead of throwing, and turns 0..9999 into
 * Chinese numerals. The format loop reads the decimal digits from left to right and picks each
 * unit from the digit's position.
 */
package unnamed;

/**
 * Reads numbers from text without throwing, and writes them as Chinese numerals (12 -> 十二).
 */
public class IntParser {

    /**
     * Each digit's index in this string is its value, so charAt(d) and indexOf(c) map between a
     * digit and its numeral.
     */
    private static final String DIGITS = "零一二三四五六七八九";
    private static final String[] UNITS = {"", "十", "百", "千"};

    public static int parseInt(String s, int defaultValue) {
        try {
            // Any exception falls back to defaultValue, including the NullPointerException from
            // trim on a null s, so parseInt(null, 5) gives 5. Surrounding spaces are trimmed
            // first, so " 42 " gives 42.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int parseInt(String s) {
        return parseInt(s, 0);
    }

    public static int parse(String s) {
        return parseInt(s, 0);
    }

    public static float parseFloat(String s) {
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    /**
     * The value of one Chinese numeral (一 -> 1, 十 -> 10) or of a digit ('7' -> 7); -1 otherwise.
     */
    public static int parse(char c) {
        int index = DIGITS.indexOf(c);
        if (index >= 0) {
            return index;
        }
        if (c == '十') {
            return 10;
        }
        // Character.digit returns -1 for anything that is not a decimal digit, which gives the -1
        // for unknown characters.
        return Character.digit(c, 10);
    }

    /**
     * Chinese numerals for 0..9999, e.g. 10 -> 十, 21 -> 二十一, 105 -> 一百零五; larger numbers stay digits.
     */
    public static String format(int n) {
        if (n < 0 || n > 9999) {
            return String.valueOf(n);
        }
        if (n == 0) {
            return "零";
        }
        String digits = String.valueOf(n);
        StringBuilder sb = new StringBuilder();
        // Zeros are only flagged, and a single 零 is written before the next nonzero digit. So 1001
        // gives 一千零一, and trailing zeros are dropped, so 10 gives 十.
        boolean zero = false;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(i) - '0';
            int unit = digits.length() - 1 - i;
            if (d == 0) {
                zero = true;
                continue;
            }
            if (zero) {
                sb.append(DIGITS.charAt(0));
                zero = false;
            }
            // A leading 1 in the tens place drops its 一, so 12 gives 十二. The rule is limited to i
            // == 0, so 112 still gives 一百一十二.
            if (!(d == 1 && unit == 1 && i == 0)) {
                sb.append(DIGITS.charAt(d));
            }
            sb.append(UNITS[unit]);
        }
        return sb.toString();
    }

    public static String toText(int n) {
        return format(n);
    }
}
