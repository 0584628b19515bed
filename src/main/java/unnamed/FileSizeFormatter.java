/*
 * Formats a byte count in binary units: G keeps one decimal, while M and K truncate. The
 * thresholds are strict, so 1024 prints "1024B" and 1048576 prints "1024K".
 */
package unnamed;

public class FileSizeFormatter {
    public static String formatSize(long size) {
        if (size > 1073741824L) {
            // GB
            return String.format("%.1fG", 1.0 * size / 1.073741824E09);
        } else if (size > 1048576L) {
            // MB
            return String.format("%dM", size / 1048576L);
        } else if (size > 1024L) {
            // KB
            return String.format("%dK", size / 1024L);
        } else {
            // Byte
            return String.format("%dB", size);
        }
    }
}
