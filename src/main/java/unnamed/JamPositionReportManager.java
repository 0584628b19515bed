/*
 * Lazily created singleton that returns a jam's position report by building a
 * JamPositionReportRequest and returning what its syncCall gives back.
 */
package unnamed;

import com.vallenix.android.uni.feature.mkds.data.JamPositionReport;

public class JamPositionReportManager extends UserDataComponent {
    private static JamPositionReportManager instance;

    public static JamPositionReportManager getInstance() {
        if (instance == null) {
            synchronized (JamPositionReport.class) {
                if (instance == null)
                    instance = new JamPositionReportManager();
            }
        }
        return instance;
    }

    public JamPositionReport getPositionReport(int jamId, long cacheVersion) throws CancelException, ApiCallException {
        // Sends no paramToken, so buildParams adds no parameter and the request goes out with
        // empty params.
        return fetchPositionReport(jamId, cacheVersion, null);
    }

    /**
     * paramToken is optional: null or empty leaves it out of the request.
     */
    public JamPositionReport fetchPositionReport(int jamId, long cacheVersion, String paramToken) throws CancelException, ApiCallException {
        return new JamPositionReportRequest(jamId, cacheVersion, paramToken).syncCall(null);
    }
}
