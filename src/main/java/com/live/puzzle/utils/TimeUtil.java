/*
 * Turns a start time given as millisecond text into a short Chinese label relative to today.
 */
package com.live.puzzle.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * A start time given as millis text, told from now: "今天 20:00", "明天 20:00", else
     * "3月5日 20:00". Text that is no number gives "".
     */
    public static String getFriendlyTimeSpanFromNow(String millis) {
        long time;
        try {
            // Null or non-numeric text throws NumberFormatException and yields "".
            time = Long.parseLong(millis);
        } catch (NumberFormatException e) {
            return "";
        }
        // Both calendars use the device's default time zone, so the label follows local days.
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
        // Compares day-of-year only, which is why both checks below also require the same year. 31
        // Dec to 1 Jan therefore gets the full date form, not "明天".
        int days = day.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR);
        if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR) && days == 0) {
            return "今天 " + hm;
        }
        if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR) && days == 1) {
            return "明天 " + hm;
        }
        // Past days, days more than one ahead, and any other year all use the month-day form.
        return new SimpleDateFormat("M月d日 HH:mm", Locale.CHINA).format(new Date(time));
    }
}
