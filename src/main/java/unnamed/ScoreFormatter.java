package unnamed;

import java.text.DecimalFormat;

/**
 * Scores are shown with at most one decimal, without a trailing zero: 12.0 as "12", 12.5 as "12.5".
 */
public class ScoreFormatter {
    public static String formatScore(double score) {
        return new DecimalFormat("0.#").format(score);
    }
}
