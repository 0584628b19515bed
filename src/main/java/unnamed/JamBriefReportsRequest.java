package unnamed;

import com.vallenix.android.essay.feature.jam.data.JamBriefReports;

/**
 * Fetches the user's essay mock-exam history when the cached user version is out of date.
 */
public class JamBriefReportsRequest extends BaseApi<RequestParams.EmptyRequestParams, JamBriefReports> {

    public JamBriefReportsRequest(long userVersion) {
        super(ApiUrls.getJamBriefReportsUrl(userVersion), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected JamBriefReports decodeResponse(String content) throws ApiRequestException {
        return GsonUtils.getDoubleAdapterGson().fromJson(content, JamBriefReports.class);
    }
}
