/*
 * Fetches a jam's exercise report for a course set, with an optional paramToken parameter, and
 * decodes the body with Gson into an ExerciseReport. The caller decides whether offline caching is
 * used; the cache key joins the user id and the cache version.
 */
package unnamed;

import android.text.TextUtils;

import com.vallenix.android.uni.data.question.report.ExerciseReport;

public class JamReportRequest extends BaseApi {
    private long cacheVersion;
    private boolean offlineCacheEnabled;

    public JamReportRequest(int courseSetId, int jamId, long cacheVersion, boolean offlineCacheEnabled, String paramToken) {
        super(JamApiUrls.getReportUrl(courseSetId, jamId), buildParams(paramToken));
        this.cacheVersion = cacheVersion;
        // Only read by enableOfflineCache, so the caller's choice is fixed for the life of this
        // request.
        this.offlineCacheEnabled = offlineCacheEnabled;
    }

    /**
     * Returns an ExerciseReport, decoded straight from the full response text.
     */
    @Override
    protected ExerciseReport decodeResponse(String responseText) throws ApiRequestException {
        return parseExerciseReport(responseText);
    }

    protected ExerciseReport parseExerciseReport(String responseText) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(responseText, ExerciseReport.class);
    }

    @Override
    protected boolean enableOfflineCache() {
        return offlineCacheEnabled;
    }

    /**
     * User id, underscore, cache version: user 42 and version 5 give "42_5", so each user and each
     * version gets its own cached copy.
     */
    @Override
    protected String getOfflineCacheVersionKey() {
        return UserManager2.getInstance().getUserId() + "_" + cacheVersion;
    }

    /**
     * Empty responses are cached as well.
     */
    @Override
    protected boolean isCacheEmptyResponse() {
        return true;
    }

    /**
     * Null or empty paramToken adds nothing; any other value is sent as paramToken.
     */
    private static RequestParams buildParams(String paramToken) {
        final RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(paramToken)) {
            params.addParam("paramToken", paramToken);
        }
        return params;
    }
}
