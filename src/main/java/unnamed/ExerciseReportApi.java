package unnamed;

import com.vallenix.android.uni.data.question.report.ExerciseReport;

public class ExerciseReportApi extends QuestionCache {
    private static ExerciseReportApi instance;

    private ExerciseReportApi() {
    }

    // The cached field is never assigned, so each call yields a fresh instance.
    public static ExerciseReportApi newInstance() {
        if (instance == null) {
            synchronized (ExerciseReportApi.class) {
                if (instance == null) {
                    return new ExerciseReportApi();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when the request throws ApiRequestException; the trace is only printed.
     * CancelException and ApiCallException still propagate, so callers must handle both a null result
     * and those exceptions.
     */
    @Override
    public ExerciseReport fetchExerciseReport(int courseId, int exerciseId, String paramToken) throws CancelException, ApiCallException {
        ExerciseReport exerciseReport = null;
        try {
            exerciseReport = (ExerciseReport) new MiniMkdsReportRequest(courseId, exerciseId, paramToken).syncCall(null);
        } catch (ApiRequestException e) {
            e.printStackTrace();
        }
        return exerciseReport;
    }
}
