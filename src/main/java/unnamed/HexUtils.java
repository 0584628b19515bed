/*
 * Parses hexadecimal and decimal integers from a span of a char array, using a table from ASCII
 * code to hex digit value.
 */
package unnamed;

import java.util.Arrays;

public class HexUtils {
    public static int[] HEX_VALUES = new int[128];

    static {
        // Entries start at -1; only 0-9, a-f and A-F then get their digit values.
        Arrays.fill(HEX_VALUES, -1);
        HEX_VALUES['0'] = 0;
        HEX_VALUES['1'] = 1;
        HEX_VALUES['2'] = 2;
        HEX_VALUES['3'] = 3;
        HEX_VALUES['4'] = 4;
        HEX_VALUES['5'] = 5;
        HEX_VALUES['6'] = 6;
        HEX_VALUES['7'] = 7;
        HEX_VALUES['8'] = 8;
        HEX_VALUES['9'] = 9;
        HEX_VALUES['a'] = 10;
        HEX_VALUES['A'] = 10;
        HEX_VALUES['b'] = 11;
        HEX_VALUES['B'] = 11;
        HEX_VALUES['c'] = 12;
        HEX_VALUES['C'] = 12;
        HEX_VALUES['d'] = 13;
        HEX_VALUES['D'] = 13;
        HEX_VALUES['e'] = 14;
        HEX_VALUES['E'] = 14;
        HEX_VALUES['f'] = 15;
        HEX_VALUES['F'] = 15;
    }

    /*
     * Returns 0 if any character in the range is not a hex digit.
     */
    public static final int parseHex(char[] ca, int i, final int alphaLength) {
        // Reads alphaLength chars starting at index i, multiplying by 16 at each step. "1aF" gives
        // 1, then 26, then 431.
        int result = 0;
        final int end = i + alphaLength;
        while (i < end) {
            final char c = ca[i];
            // The digit check also keeps chars at or above 128 from indexing past the 128-entry
            // table.
            if (isHexDigit(c) == false) {
                return 0;
            }
            result = result * 16 + HEX_VALUES[c];
            i++;
        }
        return result;
    }

    public static final boolean isHexDigit(char ch) {
        return (ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'f')
                || (ch >= 'A' && ch <= 'F');
    }
    
    public static final int parseDecimal(final char ca[], int i, 
            final int alphaLength) {
        int result = 0;
        final int end = i + alphaLength;
        while (i < end) {
            final char c = ca[i];
            // Each char adds c - '0' to ten times the running value, so "42" gives 4, then 42.
            result = result * 10 + c - '0';
            i++;
        }
        return result;
    }
}
