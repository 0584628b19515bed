package unnamed;

public class WeeklyReportApis {
    public static String getWeeklyReportsUrl(String prefix) {
        return String.format("%s/weekly_reports", TikuHostConfig.getApiUrl(prefix));
    }

    /**
     * The tip texts of one weekly report; week is its yyyyMMdd key.
     */
    public static String getWeeklyScriptUrl(String prefix, int week) {
        return String.format("%s/weekly_reports/%s/scripts", TikuHostConfig.getApiUrl(prefix), week);
    }
}
