/*
 * Requests the position report for a jam with an optional paramToken parameter and decodes it with
 * Gson, both from a parsed JsonObject and from raw response text. Offline caching is always on,
 * keyed by user and cache version.
 */
package unnamed;

import android.text.TextUtils;

import com.vallenix.android.uni.feature.mkds.data.JamPositionReport;

public class JamPositionReportRequest extends ObjectApi<RequestParams, JamPositionReport> {
    private long cacheVersion;

    public JamPositionReportRequest(int jamId, long cacheVersion, String paramToken) {
        super(JamApiUrls.getNotesBaseUrl(jamId), buildParams(paramToken));
        this.cacheVersion = cacheVersion;
    }

    /**
     * Object path: the JsonObject is written back to text and read by Gson again.
     */
    @Override
    protected JamPositionReport parseObject(JsonObject object) throws ApiRequestException {
        return parsePositionReport(object);
    }

    /**
     * Raw-text path: the body goes straight to Gson, with no JsonObject step.
     */
    @Override
    protected JamPositionReport decodeResponse(String responseText) throws ApiRequestException {
        return parsePositionReportText(responseText);
    }

    protected JamPositionReport parsePositionReport(JsonObject object) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(object.toString(), JamPositionReport.class);
    }

    protected JamPositionReport parsePositionReportText(String responseText) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(responseText, JamPositionReport.class);
    }

    @Override
    protected boolean enableOfflineCache() {
        return true;
    }

    /**
     * The key is the user id, an underscore and the cache version, e.g. user 42 with version 5
     * gives "42_5", so a new version or another user does not reuse an old cache entry.
     */
    @Override
    protected String getOfflineCacheVersionKey() {
        return UserManager2.getInstance().getUserId() + "_" + cacheVersion;
    }

    /**
     * Returns true, so the base class also caches empty responses.
     */
    @Override
    protected boolean isCacheEmptyResponse() {
        return true;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so in either case the params stay empty.
     */
    private static RequestParams buildParams(String paramToken) {
        final RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(paramToken)) {
            params.addParam("paramToken", paramToken);
        }
        return params;
    }
}
