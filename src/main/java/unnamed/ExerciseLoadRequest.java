/*
 * Loads one exercise and parses the response JSON into an Exercise through GsonUtils. The prefix
 * constructor targets that prefix's API host and sends paramToken only when it is non-empty. The
 * other constructor builds a course-based URL and takes a callback.
 */
package unnamed;

import android.text.TextUtils;

import com.vallenix.android.uni.data.question.Exercise;

public class ExerciseLoadRequest extends ObjectApi implements StatusCode {
    private int exerciseId;

    @Override
    protected Object parseObject(JsonObject jsonObject) throws ApiRequestException {
        return this.parseExercise(jsonObject);
    }

    public ExerciseLoadRequest(String tikuPrefix, int id, String paramToken) {
        super(QuizUrls.exerciseUrlByPrefix(tikuPrefix, id), buildParams(paramToken));
    }

    private static RequestParams buildParams(String paramToken) {
        RequestParams params = new RequestParams();
        // A null or empty token adds no parameter, so the request then carries no paramToken at
        // all.
        if (!TextUtils.isEmpty(paramToken)) {
            params.addParam("paramToken", paramToken);
        }
        return params;
    }

    public ExerciseLoadRequest(int exerciseId, int courseId, ApiCallback callback) {
        super(QuizUrls.exerciseUrl(exerciseId, courseId), RequestParams.EMPTY_FORM_INSTANCE, callback);
        this.exerciseId = exerciseId;
    }

    protected Exercise parseExercise(JsonObject jsonObject) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(jsonObject, Exercise.class);
    }

    @Override
    public int getStatusCode() {
        return this.exerciseId;
    }
}
