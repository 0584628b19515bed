/*
 * Builds request URLs under the shenlun path of the API base URL by formatting ids and paging
 * values into fixed path templates.
 */
package unnamed;

public class ShenlunUrls {
    public final static String baseUrl = ApiUrls.BASE_URL + "/android/shenlun";

    public static String briefReportsUrl(int breifType, int cursor, int count, int categoryId) {
        // The breifType argument is sent as the status parameter: briefReportsUrl(1, 0, 20, 5)
        // gives baseUrl/exercises/briefReports?status=1&cursor=0&count=20&categoryId=5.
        return String.format("%s/exercises/briefReports?status=%s&cursor=%s&count=%s&categoryId=%s", baseUrl, breifType, cursor, count, categoryId);
    }

    public static String exerciseReportUrl(long exerciseId, long categoryId) {
        return String.format("%s/exercises/%s/report?categoryId=%s", baseUrl, exerciseId, categoryId);
    }

    public static String leftCountUrl(long categoryId){
        // Puts the category id in the path, so leftCountUrl(7) gives baseUrl/leftCount/7.
        return String.format("%s/leftCount/%d", baseUrl, categoryId);
    }

    public static String papersPdfUrl(long paperId){
        return String.format("%s/papers/%s/pdf", baseUrl, paperId);
    }

    public static String exercisePdfUrl(long exerciseId){
        return String.format("%s/exercises/%s/pdf", baseUrl, exerciseId);
    }

    public static String solutionPdfUrl(long solutionId){
        return String.format("%s/solution/%s/pdf", baseUrl, solutionId);
    }

}
