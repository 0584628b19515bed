package unnamed;

/**
 * Compares dotted version names part by part as numbers; a missing part counts as 0, so "1.2"
 * equals "1.2.0" and "1.10" is above "1.9".
 */
public class VersionCompare {

    /**
     * Negative, zero or positive as v1 is below, equal to or above v2.
     */
    public static int compare(String v1, String v2) {
        String[] parts1 = v1.split("\\.");
        String[] parts2 = v2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            int n1 = i < parts1.length ? Integer.parseInt(parts1[i]) : 0;
            int n2 = i < parts2.length ? Integer.parseInt(parts2[i]) : 0;
            if (n1 != n2) {
                return n1 < n2 ? -1 : 1;
            }
        }
        return 0;
    }
}
