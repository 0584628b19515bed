/*
 * Serializes the answer array with the Gson from getDoubleAdapterGson and sends it as the raw
 * request body, either to the exercise URL built from the two ids or to a given URL; the request
 * yields no result value.
 */
package unnamed;

import com.vallenix.android.uni.data.question.UserAnswer;

/**
 * Submits user answers as a JSON body.
 */
public class CourseSubmitAnswersRequest extends RawBodyApi<Void> {

    public CourseSubmitAnswersRequest(int categoryId, int targetId, UserAnswer[] userAnswers, ApiCallback cb) {
        this(CourseApiUrls.getIncrementExerciseUrl(categoryId, targetId), userAnswers, cb);
    }

    public CourseSubmitAnswersRequest(String url, UserAnswer[] userAnswers, ApiCallback cb) {
        super(url, GsonUtils.getDoubleAdapterGson().toJson(userAnswers), cb);
    }
}
