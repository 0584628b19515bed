/*
 * Formats a double with at most maxPrecision decimals and trailing zeros removed.
 */
package unnamed;

public class DoubleFormatter {
    public static String formatDecimal(double value, int maxPrecision) {
        // Scales to an int and strips zero digits from the right: 1.5 with precision 2 gives 150,
        // one zero is stripped, and "%.1f" gives "1.5"; 2.0 gives 200, two zeros are stripped, and
        // "%.0f" gives "2".
        int ten = (int) (value * Math.pow(10, maxPrecision));
        int precision = 0;
        while (precision < maxPrecision) {
            if (ten % 10 != 0) {
                break;
            }
            precision++;
            ten = ten / 10;
        }
        if (precision > maxPrecision){
            return String.valueOf((int)value);
        }else{
            return String.format("%." + (maxPrecision-precision)+"f",value);
        }
    }
}
