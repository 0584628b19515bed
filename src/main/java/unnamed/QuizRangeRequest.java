/*
 * Reads the quiz range from the app-level quiz range URL with an empty form and parses the
 * response object into a QuizRange; SetQuizRangeRequest writes the ranges back.
 */
package unnamed;

import com.vallenix.android.uni.data.profile.QuizRange;

public class QuizRangeRequest extends ObjectApi<RequestParams, QuizRange> {

    @Override
    protected QuizRange parseObject(JsonObject jobject) throws ApiRequestException {
        return parseQuizRange(jobject);
    }

    public QuizRangeRequest() {
        super(AppApiUrls.getQuizRangeUrl(), RequestParams.EMPTY_FORM_INSTANCE);
    }

    protected QuizRange parseQuizRange(JsonObject jobject) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(jobject, QuizRange.class);
    }

    @Override
    protected String apiName() {
        return QuizRangeRequest.class.getSimpleName();
    }

}
