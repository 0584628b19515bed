/*
 * Formats an int array as a parenthesised, comma-separated list: {1,2,3} gives "(1,2,3)" and an
 * empty array gives "()".
 */
package unnamed;

public class ArrayFormatUtils {

    public static String toTupleString(int[] values) {
        if (ArrayUtil.isEmpty(values)) {
            return "()";
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("(").append(values[0]);
            for (int i = 1; i < values.length; i++) {
                builder.append(",").append(values[i]);
            }
            return builder.append(")").toString();
        }
    }
}
