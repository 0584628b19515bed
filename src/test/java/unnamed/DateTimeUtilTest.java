/*
 * Each test runs with the default zone forced to Asia/Shanghai and the default locale to US, and
 * both are put back afterwards, so expected hours and day names do not depend on the machine.
 * Timestamps come from at(), which builds a local time in one fixed year. The expected strings pin
 * each formatter's separators and field counts exactly, including the runs of spaces in the spaced
 * variants.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The patterns of DateTimeUtil's formatters and StorageUtil2.formatSize, without Android. */
public class DateTimeUtilTest {
    /**
     * The machine's defaults, saved in fixZoneAndLocale and restored in restoreZoneAndLocale, so
     * other tests in the same JVM see them unchanged.
     */
    private TimeZone zone;
    private Locale locale;

    @Before
    public void fixZoneAndLocale() {
        zone = TimeZone.getDefault();
        locale = Locale.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        Locale.setDefault(Locale.US);
    }

    @After
    public void restoreZoneAndLocale() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    /**
     * The month argument is 1-based and shifted for Calendar's 0-based field. clear() zeroes
     * seconds and milliseconds, so at(12, 14, 9, 5) is exactly 09:05:00.000 in the default zone.
     */
    private static long at(int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2026, month - 1, day, hour, minute);
        return c.getTimeInMillis();
    }

    @Test
    public void datesTimesAndRanges() {
        // Monday 2026-12-14 09:05 to Wednesday 2026-12-16 11:30
        long start = at(12, 14, 9, 5);
        long end = at(12, 16, 11, 30);
        assertEquals("09:05", DateTimeUtil.formatTimeOnly(start));
        assertEquals("2026.12.14", DateTimeUtil.formatDate(start));
        assertEquals("2026.12.14", DateTimeUtil.formatDateOnly(start));
        assertEquals("12.14", DateTimeUtil.formatTime(start));
        assertEquals("09:05-11:30", DateTimeUtil.formatDateRange(start, end));
        assertEquals("2026.12.14      09:05 - 11:30", DateTimeUtil.formatDateTimeRange(start, end));
        assertEquals("2026.12.14 09:05-11:30", DateTimeUtil.formatDateRangeDashed(start, end));
        assertEquals("2026.12.14 09:05-11:30", DateTimeUtil.formatDateTimeRangeDashed(start, end));
        assertEquals("2026.12.14-2026.12.16", DateTimeUtil.formatDateSpan(start, end));
        assertEquals("2026.12.14 - 2026.12.16", DateTimeUtil.formatDateSpanSpaced(start, end));
        assertEquals("2026.12.14  周一  09:05-11:30", DateTimeUtil.formatFullRange(start, end));
        assertEquals("周一 2026.12.14", DateTimeUtil.formatWeekdayDate(start));
        Set<String> names = new HashSet<>();
        // Seven consecutive days from the Monday must give seven distinct names, and the last of
        // them, the Sunday, is also checked by value.
        for (int day = 14; day <= 20; day++) {
            names.add(DateTimeUtil.weekdayName(at(12, day, 9, 5)));
        }
        assertEquals(7, names.size());
        assertEquals("周日", DateTimeUtil.weekdayName(at(12, 20, 9, 5)));
    }

    @Test
    public void durationsAndSizes() {
        assertEquals("02:05", DateTimeUtil.formatMinutesSeconds(125));
        assertEquals("01:02:05", DateTimeUtil.formatHoursMinutesSeconds(3725));
        assertEquals("02:05", DateTimeUtil.formatHoursMinutesSeconds(125));
        // formatCountdown takes milliseconds and shows one second less
        assertEquals("02:05", DateTimeUtil.formatCountdown(126000));
        // 3726000 ms less one second is 3725 s, that is 1 h 2 min 5 s, so three fields are shown.
        // Below an hour only minutes and seconds appear, as formatHoursMinutesSeconds(125) gives
        // "02:05".
        assertEquals("01:02:05", DateTimeUtil.formatCountdown(3726000));
        // Only the largest units are kept. Two days plus an hour shows days alone, 3725000 ms
        // shows hours and minutes, 125000 ms shows minutes, and seconds appear only for 5000 ms
        // here.
        assertEquals("2天", DateTimeUtil.formatElapsed(2 * 86400000L + 3600000L));
        assertEquals("1小时2分", DateTimeUtil.formatElapsed(3725000));
        assertEquals("2分钟", DateTimeUtil.formatElapsed(125000));
        assertEquals("5秒", DateTimeUtil.formatElapsed(5000));
        // 5400 s stays in minutes as 90 rather than turning into hours.
        assertEquals("45秒", DateTimeUtil.formatDurationShort(45));
        assertEquals("90分钟", DateTimeUtil.formatDurationShort(5400));
        // 3 GiB gets one decimal with G and 5 MiB exactly gets none, while 512 KiB, that is 0.5
        // MiB, is printed with two decimals as 0.50M.
        assertEquals("3.0G", StorageUtil2.formatSize(3L << 30));
        assertEquals("5M", StorageUtil2.formatSize(5L << 20));
        assertEquals("0.50M", StorageUtil2.formatSize(512L << 10));
    }

    @Test
    public void relativeTimesNameTheirDay() {
        // 23:00 of yesterday, of the day before and of three days ago
        long lateYesterday = DateTimeUtil.startOfDay(System.currentTimeMillis()) - 3600000L;
        // The start of today less one hour is always 23:00 of the previous day, so the test holds
        // at any time of day. Each further 86400000 ms steps one day back and changes the day
        // word.
        assertEquals("昨天 23:00", DateTimeUtil.formatRelativeTime(lateYesterday));
        assertEquals("前天 23:00", DateTimeUtil.formatRelativeTime(lateYesterday - 86400000L));
        assertEquals("大前天 23:00", DateTimeUtil.formatRelativeTime(lateYesterday - 2 * 86400000L));
    }
}
