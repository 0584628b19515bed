/*
 * Builds forecast API URLs under the Android base URL: the enroll list, the waiting report list,
 * and version-labelled forecasts with the version passed as uv.
 */
package unnamed;

public class ForecastUrls extends CourseApiUrls {
    public static String enrollListUrl() {
        return String.format("%s/forecast/enrollList", getAndroidBaseUrl());
    }

    public static String waitingReportListUrl() {
        return String.format("%s/forecast/waitingReportList", getAndroidBaseUrl());
    }

    public static String versionLabelForecastsUrl(long version) {
        return String.format("%s/forecast/VersionLabelForecasts?uv=%s", getAndroidBaseUrl(), version);
    }
}
