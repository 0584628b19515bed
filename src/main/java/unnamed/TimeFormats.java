/*
 * Formats a timestamp as a dotted date and a second count as a Chinese day, hour, minute and
 * second string.
 */
package unnamed;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormats extends TimeUtils2 {
    public static String formatDate(long l) {
        // Month and day have no leading zeros, and the default time zone applies.
        return (new SimpleDateFormat("yyyy.M.d")).format(new Date(l));
    }

    public static String formatDuration(int seconds) {
        int minutes = seconds / 60;
        int hours = minutes / 60;
        int days = hours / 24;

        String time = "";
        if (days > 0) {
            time = String.format("%d天", days);
        }

        if (hours > 0) {
            // Each lower unit is the remainder, so 90061 seconds give "1天1小时1分1秒".
            time = String.format("%s%d小时", time, hours % 24);
        }

        if (minutes > 0) {
            time = String.format("%s%d分", time, minutes % 60);
        }

        // Zero middle units still print once a larger unit does: 3600 gives "1小时0分0秒".
        if (seconds > 0) {
            time = String.format("%s%d秒", time, seconds % 60);
        }

        if (seconds <= 0 || TextUtils.isEmpty(time)) {
            // Zero or negative input gives "0秒".
            time = "0秒";
        }

        return time;
    }
}
