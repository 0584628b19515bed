package unnamed;

import android.text.TextUtils;

import com.vallenix.android.uni.data.question.report.ExerciseReport;

/**
 * Fetches an exercise report from the report URL built from the exercise id and course id. It
 * parses the reply into an ExerciseReport through GsonUtils.parseJsonWrapper. The status code it
 * reports is the exercise id, not the course id.
 */
public class ExerciseReportV2Request extends ObjectApi implements StatusCode {
    private int exerciseId;

    public static class ExerciseReportParams extends RequestParams {
        /**
         * fullStatus is always sent as 1. paramToken is added only when it is non-empty, so a null
         * or "" token leaves it out.
         */
        public ExerciseReportParams(String str) {
            addParam("fullStatus", 1);
            if (!TextUtils.isEmpty(str)) {
                addParam("paramToken", str);
            }
        }
    }

    @Override
    protected Object parseObject(JsonObject respObj) throws ApiRequestException {
        return parseExerciseReport(respObj);
    }

    @Override
    protected String apiName() {
        return ExerciseReportV2Request.class.getSimpleName();
    }

    public ExerciseReportV2Request(int exerciseId, int courseId, String paramToken) {
        super(CourseApiUrls.getReportV2Url(exerciseId, courseId), new ExerciseReportParams(paramToken));
        this.exerciseId = exerciseId;
    }

    protected ExerciseReport parseExerciseReport(JsonObject respObj) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(respObj, ExerciseReport.class);
    }

    @Override
    public int getStatusCode() {
        return this.exerciseId;
    }
}
