package unnamed;

public class StringChecker {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * True also for a string of only whitespace.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
