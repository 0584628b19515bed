/*
 * Fetches the quizzes for a prefix with no request parameters and parses each JSON item into a
 * Quiz through GsonUtils.parseJsonWrapper.
 */
package unnamed;

import com.vallenix.android.business.common.model.Quiz;

public class QuizListRequest extends JsonItemListApi<RequestParams, Quiz> {

    public QuizListRequest(String prefix) {
        super(CourseApiUrls.quizzesUrl(prefix), null);
    }

    @Override
    protected Quiz parseItem(JsonObject itemJson) throws ApiRequestException {
        return parseQuiz(itemJson);
    }

    protected Quiz parseQuiz(JsonObject jsonObject) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(jsonObject, Quiz.class);
    }
}
