package unnamed;

import com.vallenix.android.essay.data.question.PaperSolution;

/**
 * Loads the paper of an essay mock exam (materials and questions), keyed by the data version.
 */
public class GetJamSolutionApi extends BaseApi<RequestParams.EmptyRequestParams, PaperSolution> {

    public GetJamSolutionApi(long jamId, long dataVersion) {
        super(ApiUrls.getJamSolutionUrl(jamId, dataVersion), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected PaperSolution decodeResponse(String content) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(content, PaperSolution.class);
    }

    @Override
    protected boolean enableOfflineCache() {
        return true;
    }
}
