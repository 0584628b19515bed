/*
 * Formats money kept in fen as yuan text.
 */
package com.live.puzzle.utils;

import java.util.Locale;

public class PuzzleUtils {

    /**
     * Amounts are kept in fen: 1234 gives "12.34", 2000 gives "20", 150 gives "1.5".
     */
    public static String getMoneyStr(int amount) {
        // Whole yuan skip the decimals: 2000 % 100 is 0, giving "20".
        if (amount % 100 == 0) {
            return String.valueOf(amount / 100);
        }
        String formatted = String.format(Locale.US, "%.2f", amount / 100.0);
        // "1.50" loses one trailing zero and becomes "1.5". "1.05" ends in 5 and stays as it is.
        return formatted.endsWith("0") ? formatted.substring(0, formatted.length() - 1) : formatted;
    }
}
