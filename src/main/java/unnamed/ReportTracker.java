/*
 * Sends exposure and click statistics for report pages. It picks one event id for each page kind
 * found in the url and tags the event with the caller's report type.
 */
package unnamed;

import android.text.TextUtils;

public class ReportTracker {

    public static void reportExposure(String url, String reportType) {
        // Urls that match no kind resolve to -1, which no case handles, so nothing is sent.
        switch (resolveReportType(url)) {
            case 1:
                Statistics2.onEventWithId(30040507L, "type", reportType);
                break;

            case 2:
                Statistics2.onEventWithId(30040508L, "type", reportType);
                break;

            case 3:
                Statistics2.onEventWithId(30040509L, "type", reportType);
                break;
        }
    }

    public static void reportClick(String url, String reportType) {
        switch (resolveReportType(url)) {
            case 1:
                Statistics2.onEventWithId(30040510L, "type", reportType);
                break;

            case 2:
                Statistics2.onEventWithId(30040511L, "type", reportType);
                break;

            case 3:
                Statistics2.onEventWithId(30040512L, "type", reportType);
                break;
        }
    }

    /**
     * A null or empty url gives -1; otherwise the first match wins, checked in this order:
     * minimkds, then mkds or unionMkds, then pk result.
     */
    private static int resolveReportType(String url) {
        int type = -1;
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("/report/minimkds")) {
                type = 2;
            } else if (url.contains("/report/mkds") || url.contains("/report/unionMkds")) {
                type = 1;
            } else if (url.contains("/pk/result")) {
                type = 3;
            }
        }
        return type;
    }
}
