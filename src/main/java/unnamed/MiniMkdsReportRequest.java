/*
 * Fetches a mini jam exercise report for one course and exercise and decodes the raw response into
 * an ExerciseReport. It extends the raw BaseApi, so decodeResponse returns Object and callers cast
 * the result.
 */
package unnamed;

import android.text.TextUtils;

import com.vallenix.android.uni.data.question.report.ExerciseReport;

public class MiniMkdsReportRequest extends BaseApi {
    public MiniMkdsReportRequest(int courseId, int exerciseId, String paramToken) {
        super(MiniMkdsApi.getReportUrl(courseId, exerciseId), buildParams(paramToken));
    }

    protected ExerciseReport parseReport(String content) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(content, ExerciseReport.class);
    }

    @Override
    protected Object decodeResponse(String content) throws ApiRequestException {
        return parseReport(content);
    }

    private static RequestParams buildParams(String paramToken) {
        RequestParams params = new RequestParams();
        // Null or empty tokens are left out entirely rather than sent as an empty parameter.
        if (!TextUtils.isEmpty(paramToken)) {
            params.addParam("paramToken", paramToken);
        }
        // Sent on every request, whether or not a token is present.
        params.addParam("fullStatus", 1);
        return params;
    }
}
