/*
 * Requests the report for one jam and label version with no form parameters, and turns the JSON
 * body into an ExerciseReport through the shared Gson instance.
 */
package unnamed;

import com.vallenix.android.essay.feature.smartcheck.data.ExerciseReport;

/**
 * Loads the corrected report of the user's essay mock exam.
 */
public class GetJamReportApi extends BaseApi<RequestParams.EmptyRequestParams, ExerciseReport> {

    public GetJamReportApi(long jamId, long labelVersion) {
        super(ApiUrls.getJamReportUrl(jamId, labelVersion), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected ExerciseReport decodeResponse(String content) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(content, ExerciseReport.class);
    }
}
