/*
 * Named checks that compare an int state with the fixed codes 10, 11, 1 and -1; the class also
 * inherits IdListUtils' members.
 */
package unnamed;

public class StatusCodes extends IdListUtils {
    public static boolean isStateTen(int state) {
        return state == 10;
    }

    public static boolean isStateEleven(int state) {
        return state == 11;
    }

    public static boolean isStateOne(int state) {
        return state == 1;
    }

    public static boolean isStateNone(int state) {
        return state == -1;
    }

}
