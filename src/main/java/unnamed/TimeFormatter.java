/*
 * Turns timestamps into short display strings. formatChatTime() and formatFullTime() take seconds.
 * They compare the time against a Calendar moved step by step back from now (end or start of
 * today, start of yesterday, start of the year) and pick the first range that contains it. The
 * year, month, day and yesterday labels come from string resources. The smaller helpers take
 * milliseconds and format with fixed patterns, and formatSmart() builds on them.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatter {

    /**
     * 格式化聊天列表时间显示
     *
     * @param time 秒级时间戳
     */
    public static String formatChatTime(long time) {
        String timeStr = "";
        // A zero timestamp means no time and returns an empty string; the seconds are then scaled
        // to milliseconds for the Calendar.
        if (time == 0) {
            return timeStr;
        }
        Calendar t = Calendar.getInstance();
        t.setTimeInMillis(time * 1000);
        Date date = t.getTime();

        Calendar c = Calendar.getInstance();
        // Only hour and minute are set, so the cut-off is 23:59 today plus the current seconds;
        // anything after it counts as future and gets the full year-month-day date.
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);

        if (c.before(t)) { // 今天之后
            timeStr = new SimpleDateFormat("yyyy" + ImSessionManager.getInstance().getContext().getResources().getString(R.string.time_year) + "MM" + ImSessionManager.getInstance().getContext().getResources().getString(R.string.time_month) + "dd" + ImSessionManager.getInstance().getContext().getResources().getString(R.string.time_day)).format(date);
        } else {
            // Each check uses strict before(), so a time exactly on a boundary falls to the older
            // branch: a message at exactly midnight today shows the yesterday label.
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);

            if (c.before(t)) { // 今天0点之后
                timeStr = new SimpleDateFormat("HH:mm").format(date);
            } else {
                // Traced at 14:00: a message at 09:30 today gives "09:30", one from 22:00
                // yesterday gives the yesterday label, and older ones fall through to the
                // start-of-year check.
                c.add(Calendar.DATE, -1);
                if (c.before(t)) { // 昨天
                    timeStr = ImSessionManager.getInstance().getContext().getResources().getString(R.string.time_yesterday);
                } else {
                    // Moving to January 1 of the calendar's year, with the time still at midnight,
                    // splits this year's dates, shown as month and day, from older ones, which are
                    // shown with the year.
                    c.set(Calendar.DAY_OF_MONTH, 1);
                    c.set(Calendar.MONTH, 0);
                    if (c.before(t)) { // 今年
                        timeStr = new SimpleDateFormat("M" + ImSessionManager.getInstance().getContext().getResources().getString(R.string.time_month) + "d" + ImSessionManager.getInstance().getContext().getResources().getString(R.string.time_day)).format(date);
                    } else {
                        timeStr = new SimpleDateFormat("yyyy" + ImSessionManager.getInstance().getContext().getResources().getString(R.string.time_year) + "MM" + ImSessionManager.getInstance().getContext().getResources().getString(R.string.time_month) + "dd" + ImSessionManager.getInstance().getContext().getResources().getString(R.string.time_day)).format(date);
                    }
                }
            }
        }

        return timeStr;
    }

    /**
     * 格式化完整对话时间
     *
     * @param time 秒级时间戳
     */
    public static String formatFullTime(long time) {
        String timeStr = "";
        if (time == 0) {
            return timeStr;
        }
        Calendar t = Calendar.getInstance();
        t.setTimeInMillis(time * 1000);
        Date date = t.getTime();

        Calendar c = Calendar.getInstance();
        // Unlike formatChatTime(), the future case here is anything not before the current
        // instant, and every branch except this future one appends the hour and minute.
        if (!c.after(t)) { // 未来时间
            timeStr = new SimpleDateFormat("yyyy" + ImSessionManager.getInstance().getContext().getResources().getString(R.string.time_year) + "MM" + ImSessionManager.getInstance().getContext().getResources().getString(R.string.time_month) + "dd" + ImSessionManager.getInstance().getContext().getResources().getString(R.string.time_day)).format(date);
        } else {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);

            if (c.before(t)) { // 今天0点之后
                timeStr = new SimpleDateFormat("HH:mm").format(date);
            } else {
                c.add(Calendar.DATE, -1);
                if (c.before(t)) { // 昨天
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                    String hourString = format.format(date);
                    timeStr = ImSessionManager.getInstance().getContext().getResources().getString(R.string.time_yesterday) + " " + hourString;
                } else {
                    c.set(Calendar.DAY_OF_MONTH, 1);
                    c.set(Calendar.MONTH, 0);
                    if (c.before(t)) { // 今年
                        timeStr = new SimpleDateFormat("M" + ImSessionManager.getInstance().getContext().getResources().getString(R.string.time_month) + "d" + ImSessionManager.getInstance().getContext().getResources().getString(R.string.time_day) + " HH:mm").format(date);
                    } else {
                        timeStr = new SimpleDateFormat("yyyy" + ImSessionManager.getInstance().getContext().getResources().getString(R.string.time_year) + "MM" + ImSessionManager.getInstance().getContext().getResources().getString(R.string.time_month) + "dd" + ImSessionManager.getInstance().getContext().getResources().getString(R.string.time_day) + " HH:mm").format(date);
                    }
                }
            }
        }

        return timeStr;
    }

    public static String formatYear(long timeInMills) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
        return dateFormat.format(new Date(timeInMills));
    }

    public static String formatDateDot(long timeInMills) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.M.d");
        return dateFormat.format(new Date(timeInMills));
    }

    public static String formatMonthDay(long timeInMills) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("M.d");
        return dateFormat.format(new Date(timeInMills));
    }

    public static String formatChineseMonthDay(long timeInMills) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("M" + ImSessionManager.getInstance().getContext().getResources().getString(R.string.time_month) + "d" + ImSessionManager.getInstance().getContext().getResources().getString(R.string.time_day));
        return dateFormat.format(new Date(timeInMills));
    }

    public static String formatHourMinute(long timeInMills) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        return dateFormat.format(new Date(timeInMills));
    }

    public static String formatSmart(long timeInMills) {
        // Compares formatted strings of the time and of now: the same "yyyy.M.d" gives "HH:mm",
        // the same year gives "M.d", and otherwise the result is "yyyy.M.d"; both sides use the
        // default time zone.
        if (formatYear(timeInMills).equals(formatYear(System.currentTimeMillis()))) {
            // 今年
            if (formatDateDot(timeInMills).equals(formatDateDot(System.currentTimeMillis()))) {
                // 当天
                return formatHourMinute(timeInMills);
            } else {
                return formatMonthDay(timeInMills);
            }
        } else {
            return formatDateDot(timeInMills);
        }
    }

    /**
     * Each unit is truncated and at most two units are shown: 90061000 ms is 90061 s, 1501 min, 25
     * h and 1 day, giving 1天1小时. Leftover minutes are dropped once days appear, and anything under
     * a minute is shown in seconds, with 0 giving 0秒.
     */
    public static String formatDuration(long timeInMills) {
        long seconds = timeInMills / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;

        if (days > 0) {
            if (hours % 24 == 0)
                return String.format("%d天", days);
            return String.format("%d天%d小时", days, hours % 24);
        } else if (hours > 0) {
            if (minutes % 60 == 0)
                return String.format("%d小时", hours);
            return String.format("%d小时%d分", hours, minutes % 60);
        } else if (minutes > 0) {
            return String.format("%d分", minutes);
        } else {
            return String.format("%d秒", seconds);
        }
    }
}
