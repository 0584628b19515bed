/*
 * Turns millisecond timestamps into display strings with Chinese labels and computes day and week
 * boundaries, all in the default time zone through Calendar and SimpleDateFormat. Each formatting
 * method builds its own SimpleDateFormat, so no formatter state is shared between calls.
 * weekdayIndex numbers days from Monday as 1 to Sunday as 7; weekdayName and formatWeekdayDate use
 * that index to pick from their Monday-first label arrays, and formatFullRange chains the date,
 * weekday and clock-range formatters.
 */
package unnamed;

import com.vallenix.android.uni.feature.interviewTraining.activity.WeeklyInterviewEnrollActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil extends TimeUtils2 {

    /**
     * Minutes are not capped at 60, so 3725 seconds gives "62:05".
     */
    public static String formatMinutesSeconds(long seconds) {
        long minutes = seconds / 60;
        long second = seconds % 60;
        return String.format("%02d:%02d", minutes, second);
    }

    /**
     * 3725 seconds gives 1 hour, 2 minutes and 5 seconds, so "01:02:05"; below one hour the hour
     * part is dropped, so 125 gives "02:05".
     */
    public static String formatHoursMinutesSeconds(long seconds) {
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long second = seconds % 60;

        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, second);
        } else {
            return String.format("%02d:%02d", minutes, second);
        }
    }


    /**
     * The yyyy.M.d pattern does not pad month or day, so the third month's fifth day ends in
     * "3.5".
     */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy.M.d").format(new Date(time));
    }


    public static String formatTime(long time) {
        return new SimpleDateFormat("M.d").format(new Date(time));
    }


    /**
     * Shows only the clock times of both ends, with no date.
     */
    public static String formatDateRange(long startTime, long endTime) {
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("HH:mm");
        return String.format("%s-%s", dateFormat2.format(new Date(startTime)), dateFormat2.format(new Date(endTime)));
    }


    /**
     * The start shows date and time but the end shows only its clock time, so a range that crosses
     * midnight prints no end date.
     */
    public static String formatDateTimeRange(long startTime, long endTime) {
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy.MM.dd      HH:mm");
        SimpleDateFormat dateFormat3 = new SimpleDateFormat("HH:mm");
        return dateFormat2.format(new Date(startTime))+" - "+dateFormat3.format(new Date(endTime));
    }

    public static String formatDateRangeDashed(long startTime, long endTime) {
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy.M.d HH:mm");
        SimpleDateFormat dateFormat3 = new SimpleDateFormat("HH:mm");
        return dateFormat2.format(new Date(startTime)) + "-" + dateFormat3.format(new Date(endTime));
    }

    public static String formatDateTimeRangeDashed(long startTime, long endTime) {
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy.M.d HH:mm");
        SimpleDateFormat dateFormat3 = new SimpleDateFormat("HH:mm");
        return dateFormat2.format(new Date(startTime)) + "-" + dateFormat3.format(new Date(endTime));
    }

    public static String formatFullRange(long startTime, long endTime) {
        return formatDotDate(startTime) + "  " + weekdayName(startTime) + "  " + formatDateRange(startTime, endTime);
    }

    /**
     * Relies on weekdayIndex returning 1 to 7 starting from Monday; a Wednesday gives 3 and
     * therefore the third label.
     */
    public static String weekdayName(long time) {
        int index = weekdayIndex(time);
        return new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"}[index - 1];
    }

    public static String formatDateSpan(long startTime, long endTime) {
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy.M.d");
        SimpleDateFormat dateFormat3 = new SimpleDateFormat("yyyy.M.d");
        return dateFormat2.format(new Date(startTime)) + "-" + dateFormat3.format(new Date(endTime));
    }

    /**
     * Same output as formatDateSpan, except the dash between the two dates has a space on each
     * side.
     */
    public static String formatDateSpanSpaced(long startTime, long endTime) {
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy.M.d");
        SimpleDateFormat dateFormat3 = new SimpleDateFormat("yyyy.M.d");
        return dateFormat2.format(new Date(startTime)) + " - " + dateFormat3.format(new Date(endTime));
    }

    public static String formatDayRange(long startTime, long endTime) {
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy.M.d");
        return dateFormat2.format(new Date(startTime)) + " - " + dateFormat2.format(new Date(endTime));
    }

    public static String formatYearMonthDay(long time) {
        return new SimpleDateFormat("yyyy.M.d").format(new Date(time));
    }

    public static String formatDateHyphen(long time) {
        return new SimpleDateFormat("yyyy-M-d").format(new Date(time));
    }

    public static String formatDateOnly(long time) {
        return new SimpleDateFormat("yyyy.M.d").format(new Date(time));
    }

    public static String formatTimeOnly(long time) {
        return new SimpleDateFormat("HH:mm").format(new Date(time));
    }

    public static String  formatElapsed(long elapsed) {
        // Each unit is truncated and only the largest nonzero one is shown, with minutes added to
        // hours: 3,900,000 ms is 3900 s, 65 min and 1 h, so it prints hours 1 and minutes 5.
        long seconds = elapsed / 1000;
        long mins = seconds / 60;
        long hours = mins / 60;
        long days = hours / 24;

        if (days>0){
            return String.format("%d天",days);
        }

        if (hours>0){
            return String.format("%d小时%d分",hours,mins%60);
        }
        if (mins>0){
            return String.format("%d分钟",mins);
        }
        return String.format("%d秒",seconds);
    }

    public static String formatDateTimeMinutes(long time) {
        return new SimpleDateFormat("yyyy-M-d HH:mm").format(new Date(time));
    }

    public static String formatDotDate(long time) {
        return new SimpleDateFormat("yyyy.M.d").format(new Date(time));
    }

    public static String formatRelativeTime(long time) {
        long before = System.currentTimeMillis() - time;
        final int hour = 3600000;
        String dateText = "";
        // Anything up to one hour old gets the just-now label, and so does a future time, because
        // before is then negative.
        if (before <= hour) {
            dateText += "刚刚";
        } else {
            Calendar c = Calendar.getInstance();
            // Milliseconds elapsed since local midnight, computed from the current time's fields;
            // at most 86,399,000, so it fits in an int.
            int todayMillis = (c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c
                    .get(Calendar.SECOND)) * 1000;
            int oneDayMillis = 24 * 3600 * 1000;

            // c was never moved to midnight, so this is the current instant and todayStart - time
            // is the age of the timestamp; an age below todayMillis means today, and each later
            // window adds a full day. At 10:00, todayMillis is 36,000,000, so a time 20 hours old
            // (72,000,000) falls in the yesterday window, which ends at 122,400,000.
            long todayStart = c.getTimeInMillis();
            if ((todayStart - time) < todayMillis) {
                dateText += "" + formatTimeOnly(time);
            } else if ((todayStart - time) < (oneDayMillis + todayMillis)) {
                dateText += "昨天 " + formatTimeOnly(time);
            } else if ((todayStart - time) < (2L * oneDayMillis + todayMillis)) {
                dateText += "前天 " + formatTimeOnly(time);
            } else if ((todayStart - time) < (todayMillis + 3L * oneDayMillis)) {
                dateText += "大前天 " + formatTimeOnly(time);
            } else {
                dateText += formatDotDate(time) + "  " + formatTimeOnly(time);
            }
        }
        return dateText;
    }

    // times in ms
    public static String formatCountdown(long countdown) {
        // Truncates to whole seconds, then takes one away: 61,500 ms gives 61, then 60, so
        // "01:00"; anything under 1000 ms is clamped to 0, giving "00:00". 3,661,000 ms gives
        // 3660, so "01:01:00".
        Long second = (countdown / 1000) - 1;
        if (second < 0) {
            second = 0L;
        }
        long hour = second / 3600;
        long minutes = (second % 3600) / 60;
        long seconds = second % 60;

        if (hour < 0) {
            hour = 0;
        }
        if (minutes < 0) {
            minutes = 0;
        }
        if (seconds < 0) {
            seconds = 0;
        }
        if (hour == 0) {
            return String.format("%02d:%02d", minutes, seconds);
        }
        return String.format("%02d:%02d:%02d", hour, minutes, seconds);
    }

    public static int weekdayIndex(long time) {
        Date d = new Date(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        // Calendar numbers Sunday as 1 and Monday as 2; subtracting 1 and moving the resulting 0
        // to 7 makes Monday 1 and Sunday 7.
        int ret = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if(ret == 0){
            ret += 7;
        }
        return ret < 0 ? 0 : ret;
    }

    public static Calendar getDateOfWeekOffset(int offset) {
        Calendar c = Calendar.getInstance();
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeek == 0) {
            dayOfWeek += 7;
        }
        // Adds the days left until this week's Sunday plus offset: on a Wednesday, dayOfWeek is 3,
        // so offset 0 lands on Sunday (4 days ahead) and offset 1 lands on the next Monday.
        c.add(Calendar.DATE, (7 - dayOfWeek) + offset);

        return c;
    }


    public static WeeklyInterviewEnrollActivity.DayDate toWeeklyDate(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // Calendar.MONTH is zero-based, so January is passed as 0.
        return new WeeklyInterviewEnrollActivity.DayDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
    }

    public static String formatWeekdayDate(long time) {
        String[] weeksCN = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        Date date = new Date(time);
        // Gives the weekday label, then a space and the dotted date.
        return weeksCN[weekdayIndex(time) - 1] + new SimpleDateFormat(" yyyy.M.d").format(date);
    }

    public static boolean isSameDay(long timeA, long timeB) {
        Calendar a = Calendar.getInstance();
        Calendar b = Calendar.getInstance();
        a.setTimeInMillis(timeA);
        b.setTimeInMillis(timeB);
        // Compares the calendar year and day of year in the default time zone, not the elapsed
        // time.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static long startOfDay(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        // Clears every time-of-day field, giving local midnight at the start of that day.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    public static long endOfDay(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        // Sets every time-of-day field to its maximum, giving the last millisecond of that local
        // day.
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.MILLISECOND, 999);
        return cal.getTimeInMillis();
    }

    public static long startOfWeek(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // A Sunday is moved back six days (518,400,000 ms) to the preceding Monday, so Monday is
        // reached no matter which day the calendar treats as the start of the week; other days are
        // set to Monday within their own week.
        if(c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            long ms = time - 518400000L;
            c.setTimeInMillis(ms);
        } else {
            c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        }
        return startOfDay(c.getTimeInMillis());
    }

    /**
     * 1分钟以内秒表示 ，两小时以内分钟表示
     */

    public static String formatDurationShort(long seconds){
        if(seconds<0){
            seconds = 0;
        }
        // Negative input is clamped to 0 first, so below 60 it prints seconds, e.g. 45 seconds.
        if(seconds < 60L ){
            return String.format("%d秒",seconds);
        }

        // Minutes are truncated, so 125 gives 2 and exactly 7200 gives 120; anything above 7200
        // gives an empty string.
        if(seconds <=7200L){
            return String.format("%d分钟",seconds/60);
        }else {
            return "";
        }

    }
}
