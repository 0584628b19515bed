package unnamed;

import com.vallenix.android.essay.feature.jam.data.JamPositionReport;

/**
 * Loads the user's rank among those who enrolled for the same job position.
 */
public class GetJamPositionReportApi extends BaseApi<RequestParams.EmptyRequestParams, JamPositionReport> {

    public GetJamPositionReportApi(long jamId, long labelVersion) {
        super(ApiUrls.getJamPositionReportUrl(jamId, labelVersion), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected JamPositionReport decodeResponse(String content) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(content, JamPositionReport.class);
    }
}
