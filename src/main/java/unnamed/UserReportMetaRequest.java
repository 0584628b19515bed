/*
 * Fetches report metadata by category and reportId with an empty form and parses the response
 * object into SimpleUserReportMeta.
 */
package unnamed;

import com.vallenix.android.uni.data.protal.SimpleUserReportMeta;

public class UserReportMetaRequest extends ObjectApi<RequestParams.EmptyRequestParams, SimpleUserReportMeta> implements StatusCode {
    private final int reportId;

    @Override
    protected SimpleUserReportMeta parseObject(JsonObject jobject) throws ApiRequestException {
        return parseUserReportMeta(jobject);
    }

    public UserReportMetaRequest(int category, int reportId) {
        super(CourseApiUrls.getReportMetaUrl(category, reportId), RequestParams.EMPTY_FORM_INSTANCE);
        // The field is set from category, so getStatusCode reports the category argument.
        this.reportId = category;
    }

    protected SimpleUserReportMeta parseUserReportMeta(JsonObject jobject) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(jobject, SimpleUserReportMeta.class);
    }

    @Override
    protected String apiName() {
        return UserReportMetaRequest.class.getSimpleName();
    }

    @Override
    public int getStatusCode() {
        return this.reportId;
    }
}
