/*
 * Fetches exercise report metadata for the course selected in CourseManager, read when the request
 * is built. The whole response text is parsed into ReportMeta with the plain Gson.
 */
package unnamed;

import com.vallenix.android.uni.data.question.report.ReportMeta;

public class ReportMetaRequest extends BaseApi {

    @Override
    protected ReportMeta decodeResponse(String content) throws ApiRequestException {
        return parseReportMeta(content);
    }

    public ReportMetaRequest(int courseId) {
        super(CourseApiUrls.getExerciseReportMetaUrl(CourseManager.getInstance().getCurrentCourseId(), courseId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    protected ReportMeta parseReportMeta(String content) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(content, ReportMeta.class);
    }
}
