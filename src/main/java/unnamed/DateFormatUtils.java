/*
 * Formats epoch-millisecond timestamps as strings through fixed SimpleDateFormat patterns held in
 * static fields and shared by every caller. ExceptionUtils stamps crash logs with
 * formatChineseDateTime.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtils {

    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm");
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat(
            "HH:mm");
    private static final SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat(
            "MM-dd HH:mm");
    private static final SimpleDateFormat chineseDateFormat = new SimpleDateFormat(
            "yyyy年MM月dd日");
    private static final SimpleDateFormat chineseDateTimeFormat = new SimpleDateFormat(
            "yyyy年MM月dd日 HH:mm");
    private static final SimpleDateFormat dotDateTimeFormat = new SimpleDateFormat(
            "yyyy.MM.dd HH:mm");

    private static int[] zodiacBoundaries = new int[] { 119, 218, 320, 419,
            520, 621, 722, 822, 922, 1023, 1122, 1221 };


    public static String formatChineseDateTime(long time) {
        // Gives year, month and day with Chinese unit characters, followed by 24-hour time, so a
        // minute past 9 pm shows as 21:01.
        return chineseDateTimeFormat.format(new Date(time));
    }

    public static String formatDotDateTime(long time) {
        return dotDateTimeFormat.format(new Date(time));
    }


}
