/*
 * Holds durations in seconds (600, 3600, 43200, 86400), each paired by index with a display label.
 */
package unnamed;

public class DurationOptions {
    public static final long[] durations = {10 * 60, 60 * 60, 12 * 60 * 60, 24 * 60 * 60};
    public static final String[] durationLabels = {"10分钟", "1小时", "12小时", "1天"};
}
