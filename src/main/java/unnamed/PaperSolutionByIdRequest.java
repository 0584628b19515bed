/*
 * Loads a PaperSolution for a paper id from the paper-solution URL with an empty form and parses
 * it with Gson. Offline caching is enabled, keyed by the current global cache version as a string,
 * and the status code is the configured database version.
 */
package unnamed;

import com.vallenix.android.essay.data.question.PaperSolution;

public class PaperSolutionByIdRequest extends BaseApi
        implements StatusCode {

    @Override
    protected Object decodeResponse(String content) throws ApiRequestException {
        return parsePaperSolution(content);
    }

    public PaperSolutionByIdRequest(long paperId) {
        super(ApiUrls.getPaperSolutionUrl(paperId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    protected PaperSolution parsePaperSolution(String content) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(content, PaperSolution.class);
    }

    @Override
    public int getStatusCode() {
        return EssayConfig.getInstance().getDbVersion();
    }

    @Override
    protected boolean enableOfflineCache() {
        return true;
    }

    @Override
    protected String getOfflineCacheVersionKey() {
        return CacheVersionProvider.getInstance().currentVersion().getGlobalVersion() + "";
    }
}
