/*
 * Holds one alarm as separate date and time fields plus flags and type codes, and turns its date
 * fields into epoch milliseconds with Calendar in the device's default time zone.
 */
package com.vallenix.android.uni.data.alarm;

import com.vallenix.android.common.data.BaseData;

import java.util.Calendar;

/**
 * 闹钟。month is 0-based, as in Calendar.MONTH.
 */
public class AlarmInfo extends BaseData {
    private int id;
    private boolean enable;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;
    private boolean ring;
    private int alarmType;
    private int repeatType;
    private String courseSet;
    private String extraInfo;

    /**
     * The current hour and minute.
     */
    public static int[] getCurrTime() {
        // HOUR_OF_DAY gives 0 to 23, so at 14:05 this returns {14, 5}.
        Calendar calendar = Calendar.getInstance();
        return new int[]{calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)};
    }

    /**
     * month is 0-based, so passing 2 means March.
     */
    public void setDate(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    /**
     * The time the alarm goes off, in ms, built from its date fields.
     */
    public long getAlarmTime() {
        // Calendar.getInstance starts at the present moment.
        Calendar calendar = Calendar.getInstance();
        // Year through second are set here, but the current millisecond is left in place; the next
        // line clears it so the same fields always give the same result. A lenient Calendar rolls
        // out-of-range values over, so month 12 becomes January of the following year.
        calendar.set(year, month, day, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public boolean isRing() {
        return ring;
    }

    public void setRing(boolean ring) {
        this.ring = ring;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public String getCourseSet() {
        return courseSet;
    }

    public void setCourseSet(String courseSet) {
        this.courseSet = courseSet;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
