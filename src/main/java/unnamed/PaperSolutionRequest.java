/*
 * Loads a PaperSolution for the id from the URL given by getQuestionSolutionUrl, where
 * PaperSolutionByIdRequest uses getPaperSolutionUrl. Gson parsing, offline caching keyed by the
 * global cache version, and the database-version status code are the same in both.
 */
package unnamed;

import com.vallenix.android.essay.data.question.PaperSolution;

public class PaperSolutionRequest extends BaseApi
        implements StatusCode {

    @Override
    protected Object decodeResponse(String content) throws ApiRequestException {
        return parsePaperSolution(content);
    }

    public PaperSolutionRequest(long paperId) {
        super(ApiUrls.getQuestionSolutionUrl(paperId), RequestParams.EMPTY_FORM_INSTANCE);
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
