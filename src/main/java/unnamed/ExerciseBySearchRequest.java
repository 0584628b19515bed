/*
 * Form request to the URL from getShenlunExerciseUrl that sends exactly one caller-chosen field
 * and parses the reply with Gson into an Exercise.
 */
package unnamed;

import com.vallenix.android.essay.data.question.Exercise;

public class ExerciseBySearchRequest extends FormApi
        implements StatusCode {


    @Override
    protected Object decodeResponse(String content) throws ApiRequestException {
        return parseExercise(content);
    }

    public ExerciseBySearchRequest(String key, long value) {
        super(ApiUrls.getShenlunExerciseUrl(), buildParams(key, value));
    }


    protected Exercise parseExercise(String content) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(content, Exercise.class);
    }

    @Override
    public int getStatusCode() {
        return EssayConfig.getInstance().getDbVersion();
    }

    /**
     * Builds a fresh parameter set on each call, so for example buildParams("paperId", 12) sends
     * only paperId=12.
     */
    public static RequestParams buildParams(String key, long value) {
        RequestParams params = new RequestParams();
        params.addParam(key, value);
        return params;
    }
}
