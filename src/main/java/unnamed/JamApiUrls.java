/*
 * Builds the endpoint URL strings for the jam requests by formatting fixed path pieces onto base
 * URLs, most of which come from inherited helpers or from ServerUrls and HostConfig. Each method
 * only formats a string and makes no request; the request classes call one of them in their
 * constructor and pass the result to their base class. Some of them read the current course prefix
 * from CourseManager each time they are called, so the same arguments can give a different URL
 * after the course changes.
 */
package unnamed;

public class JamApiUrls extends CourseApiUrls {
    /**
     * The static server root, then "/android/", then the current course prefix; the question and
     * solution URLs use this only when local is true.
     */
    protected static String getAndroidUrl() {
        return ServerUrls.getStaticUrl() + "/android/" + CourseManager.getInstance().getCurrentPrefix();
    }

    /**
     * Same static server root as getAndroidUrl, but under "/api/" and with the prefix passed in
     * rather than the current one.
     */
    protected static String getApiUrl(String prefix) {
        return ServerUrls.getStaticUrl() + "/api/" + prefix;
    }

    public static String getJamsUrl(String prefix) {
        return String.format("%s/jams/v3", getSubjectUrl(prefix));
    }

    public static String getEnrollListUrl() {
        return String.format("%s/jams/enrollList", getAndroidBaseUrl());
    }

    public static String getReportUrl(int courseSetId, int jamId) {
        return String.format("%s/jams/%d/report", getCourseUrl(courseSetId), jamId);
    }

    public static String getNotesBaseUrl(int jamId) {
        return String.format("%s/jams/%d/positionReport/v3", getAndroidBaseUrl(), jamId);
    }

    /**
     * The cache version is part of the path, so each version has its own URL: prefix p, jam 7 and
     * version 12 give the api root for p followed by "/jams/cdn/7/v3/12".
     */
    public static String getCdnJamUrl(String prefix, int jamId, long cacheVersion) {
        return String.format("%s/jams/cdn/%s/v3/%s", getApiUrl(prefix), jamId, cacheVersion);
    }

    /**
     * local only picks the base URL (the current-prefix android URL or getAndroidBaseUrl); the
     * path is the same, e.g. jam 7, set 3, question 9 ends in "/jams/cdn/questions/7/3/9".
     */
    public static String getQuestionUrl(int jamId, long questionSetId, long questionId, boolean local) {
        if (local)
            return String.format("%s/jams/cdn/questions/%s/%s/%s", getAndroidUrl(), jamId, questionSetId, questionId);
        else
            return String.format("%s/jams/cdn/questions/%s/%s/%s", getAndroidBaseUrl(), jamId, questionSetId, questionId);
    }

    public static String getSolutionUrl(int jamId, long questionSetId, long questionId, boolean local) {
        if (local)
            return String.format("%s/jams/cdn/solutions/%s/%s/%s", getAndroidUrl(), jamId, questionSetId, questionId);
        else
            return String.format("%s/jams/cdn/solutions/%s/%s/%s", getAndroidBaseUrl(), jamId, questionSetId, questionId);
    }

    public static String getSheetUrl(String prefix, int jamId, long sheetSetId, long sheetId) {
        return String.format("%s/jams/cdn/sheets/%s/%s/%s", getApiUrl(prefix), jamId, sheetSetId, sheetId);
    }

    public static String getEnrollUrl(int jamId) {
        return String.format("%s/jams/%d/enroll", getAndroidBaseUrl(), jamId);
    }

    /**
     * positionId goes into the query string, not the path: jam 7 and position 55 end in
     * "/jams/7/updatePosition?positionId=55".
     */
    public static String getUpdatePositionUrl(int jamId, long positionId) {
        return String.format("%s/jams/%d/updatePosition?positionId=%d", getAndroidBaseUrl(), jamId, positionId);
    }

    /**
     * Jam id in the path, position id in the query; JamEnrollPositionMetaRequest passes 0 here
     * when it is given no position.
     */
    public static String getEnrollPositionTreeUrl(int jamId, long positionId) {
        return String.format("%s/jams/enrollPosition/%d/tree?positionId=%d", getAndroidBaseUrl(), jamId, positionId);
    }

    public static String getXingceEnrollPositionTreeUrl(int jamId, long positionId) {
        return String.format("%s/enrollPosition/%d/tree?positionId=%d", HostConfig.getCdnRootUrl() + "/android/xingce/", jamId, positionId);
    }

    public static String getLastEnrollPositionUrl(int jamId) {
        return String.format("%s/jams/enrollPosition/last/%d/v3", getAndroidBaseUrl(), jamId);
    }

    public static String getXingceEnrollPositionUrl(int jamId, long positionId) {
        return String.format("%s/enrollPosition/%d/%d", HostConfig.getCdnRootUrl() + "/android/xingce/", jamId, positionId);
    }

    /**
     * key is placed into the path as given, with no escaping.
     */
    public static String getTrendsUrl(int jamId, String key) {
        return String.format("%s/jams/enrollPosition/%d/%s/v3", getAndroidBaseUrl(), jamId, key);
    }

    public static String getJamUserAnswersUrl(int jamId) {
        return String.format("%s/jams/%s/userAnswers", getAndroidBaseUrl(), jamId);
    }

    public static String getExerciseSubmitUrl(String prefix, int id) {
        return String.format("%s/jams/%s/exercise/submit", getSubjectUrl(prefix), id);
    }

    public static String getExerciseUpdateUrl(String prefix, int id) {
        return String.format("%s/async/jams/%s/exercise/update", getSubjectUrl(prefix), id);
    }

    /**
     * The label version goes out as the uv query parameter.
     */
    public static String getVersionLabelUrl(long labelVersion) {
        return String.format("%s/jams/VersionLabelJams?uv=%s", getAndroidBaseUrl(), labelVersion);
    }

    public static String getWaitingReportListUrl(){
        return String.format("%s/jams/waitingReportList", getAndroidBaseUrl());
    }

    public static String getSharesUrl(int courseSetId, String type) {
        return String.format("%s/shares/%s", getCourseUrl(courseSetId), type);
    }
}
