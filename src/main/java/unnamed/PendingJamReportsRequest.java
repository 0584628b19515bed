package unnamed;

import com.vallenix.android.essay.feature.jam.data.JamBriefReport;

/**
 * Lists the essay mock exams the user entered but has not handed in.
 */
public class PendingJamReportsRequest extends ArrayResultApi<RequestParams.EmptyRequestParams, JamBriefReport> {

    public PendingJamReportsRequest() {
        super(ApiUrls.getPendingJamReportsUrl(), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected JamBriefReport parseItem(Object json) throws ApiRequestException {
        return GsonUtils.getDoubleAdapterGson().fromJson(json.toString(), JamBriefReport.class);
    }
}
