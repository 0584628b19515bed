/*
 * Fetches one exercise by id from its own URL with an empty form and parses the response body with
 * Gson into an Exercise. The status code it reports is the configured database version.
 */
package unnamed;

import com.vallenix.android.essay.data.question.Exercise;

public class ExerciseByIdRequest extends BaseApi
        implements StatusCode {

    @Override
    protected Object decodeResponse(String content) throws ApiRequestException {
        return parseExercise(content);
    }

    public ExerciseByIdRequest(long exerciseId) {
        super(ApiUrls.getExerciseUrl(exerciseId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    protected Exercise parseExercise(String content) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(content, Exercise.class);
    }

    @Override
    public int getStatusCode() {
        return EssayConfig.getInstance().getDbVersion();
    }
}
