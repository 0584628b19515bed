/*
 * Fetches the questions for a jam question set as an array and turns each element into a Question
 * with Gson.
 */
package unnamed;

import com.vallenix.android.uni.data.question.Question;

public class QuestionRequest extends ArrayResultApi {
    public QuestionRequest(int jamId, long questionSetId, long questionId, boolean local, ApiCallback callback) {
        // local picks the base URL, either from the current course prefix or from
        // getAndroidBaseUrl.
        super(JamApiUrls.getQuestionUrl(jamId, questionSetId, questionId, local), RequestParams.EMPTY_FORM_INSTANCE, callback);
    }

    @Override
    protected Question parseItem(Object object) throws ApiRequestException {
        return parseQuestion(object);
    }

    /**
     * The element's toString gives the JSON text that Gson reads.
     */
    protected Question parseQuestion(Object object) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(object.toString(), Question.class);
    }
}
