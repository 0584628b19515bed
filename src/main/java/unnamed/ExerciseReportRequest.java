/*
 * Fetches an exercise report and decodes the JSON body into ExerciseReport with the shared Gson
 * instance. One constructor uses the mini jam report URL and the other uses the category-scoped
 * report URL from ShenlunUrls; both send an empty form.
 */
package unnamed;

import com.vallenix.android.essay.feature.smartcheck.data.ExerciseReport;

public class ExerciseReportRequest extends BaseApi implements StatusCode {
    @Override
    protected Object decodeResponse(String responseData) throws ApiRequestException {
        return parseExerciseReport(responseData);
    }

    /**
     * A mini jam's report, by the exercise id of the mini jam.
     */
    public ExerciseReportRequest(long exerciseId) {
        super(ApiUrls.getMiniJamReportUrl(exerciseId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    /**
     * Builds the URL as baseUrl/exercises/{exerciseId}/report?categoryId={categoryId}.
     */
    public ExerciseReportRequest(long exerciseId, long categoryId) {
        super(ShenlunUrls.exerciseReportUrl(exerciseId, categoryId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    protected ExerciseReport parseExerciseReport(String json) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(json, ExerciseReport.class);
    }

    @Override
    protected String apiName() {
        return ExerciseReportRequest.class.getSimpleName();
    }

    @Override
    public int getStatusCode() {
        return EssayConfig.getInstance().getDbVersion();
    }
}
