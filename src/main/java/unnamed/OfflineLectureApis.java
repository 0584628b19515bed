/*
 * Builds the URLs of one offline lecture's endpoints. Each is the version prefix from
 * getVersionPrefix, then /lectures/, the lecture id, and an offline action path.
 */
package unnamed;

/**
 * Paths of one offline (xianxia) lecture's services.
 */
public class OfflineLectureApis extends KeApiUrls {

    /**
     * E.g. lecture 42 gives "<version prefix>/lectures/42/offline/advice_leave"; %s prints the
     * long id as plain decimal digits.
     */
    public static String getAdviceLeaveUrl(String prefix, long lectureId) {
        return String.format("%s/lectures/%s/offline/advice_leave", getVersionPrefix(prefix), lectureId);
    }

    public static String getEnrollUrl(String prefix, long lectureId) {
        return String.format("%s/lectures/%s/offline/enroll", getVersionPrefix(prefix), lectureId);
    }

    public static String getOfflineBarcodeUrl(String prefix, long lectureId) {
        return String.format("%s/lectures/%s/offline/barcode", getVersionPrefix(prefix), lectureId);
    }

    public static String getOfflineInfoUrl(String prefix, long lectureId) {
        return String.format("%s/lectures/%s/offline/info", getVersionPrefix(prefix), lectureId);
    }

    public static String getRegisterInfoUrl(String prefix, long lectureId) {
        return String.format("%s/lectures/%s/offline/register_info", getVersionPrefix(prefix), lectureId);
    }
}
