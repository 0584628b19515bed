/*
 * Builds the mini jam endpoint URLs on CourseApiUrls bases; for example, exercise 7 gives the
 * course URL followed by "/miniJam/7/report".
 */
package unnamed;

public class MiniMkdsApi extends CourseApiUrls {
    public static String getMiniJamUrl() {
        return String.format("%s/getMiniJam", getAndroidBaseUrl());
    }

    public static String getReportUrl(int courseId, int exerciseId) {
        return String.format("%s/miniJam/%d/report", getCourseUrl(courseId), exerciseId);
    }
}
