/*
 * Fetches the report for one homework id with an empty form and maps the JSON body onto
 * HomeworkReport through Gson.
 */
package unnamed;

import com.vallenix.android.uni.feature.homework.data.HomeworkReport;

/**
 * 拉取作业报告。
 */
public class HomeworkReportRequest extends BaseApi {
    public HomeworkReportRequest(long homeworkId) {
        super(CourseApiUrls.getHomeworkReportUrl(homeworkId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected HomeworkReport decodeResponse(String json) throws ApiRequestException {
        return parseHomeworkReport(json);
    }

    @Override
    protected String apiName() {
        // The API name is the fully qualified class name, so it changes if this class is renamed
        // or moved.
        return HomeworkReportRequest.class.getName();
    }

    protected HomeworkReport parseHomeworkReport(String json) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(json, HomeworkReport.class);
    }
}
