/*
 * Formats timestamps and durations with the China locale, building a new SimpleDateFormat on every
 * call.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and durations of the essay screens. Dates take milliseconds, durations seconds.
 */
public class DateTimeUtils {

    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    public static String formatDateTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /**
     * Same day: "2018.08.28 09:00-11:00"; else both ends in full.
     */
    public static String formatDateRange(long startTime, long endTime) {
        String start = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA).format(new Date(startTime));
        String end = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA).format(new Date(endTime));
        // The first 10 characters hold the date part; when start and end share it, only "HH:mm"
        // from index 11 of the end is kept, so 09:00 to 11:00 on one day gives "…09:00-11:00".
        return start + "-" + (start.substring(0, 10).equals(end.substring(0, 10)) ? end.substring(11) : end);
    }

    /**
     * 3725 gives "01:02:05", 125 gives "02:05".
     */
    public static String formatDuration(long seconds) {
        long hours = seconds / 3600;
        // Hours are not wrapped at a day: 90000 gives "25:00:00".
        if (hours > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        // Under an hour: 59 gives "00:59".
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
