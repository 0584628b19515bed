package unnamed;

/**
 * PDF urls of the essay mock exams (jams), beside the other jam urls of ApiUrls.
 */
public class MockUrls {

    public static String paperPdfUrl(long jamId, long dataVersion) {
        return String.format("%s/jams/%s/pdf?dv=%s", ApiUrls.SHENLUN_API_URL, jamId, dataVersion);
    }

    public static String solutionPdfUrl(long jamId) {
        return String.format("%s/jams/%s/solution/pdf", ApiUrls.SHENLUN_API_URL, jamId);
    }
}
