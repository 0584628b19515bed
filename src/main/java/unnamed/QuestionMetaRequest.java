/*
 * Fetches meta records for the questions named in the ids form parameter and parses each list item
 * into QuestionMeta. questionId is used only to build the URL and as the status code. The ids
 * parameter is built through DebugUtils.joinWithComma, the same way as in QuestionListRequest, and
 * this request calls the superclass constructor that takes no callback.
 */
package unnamed;

import com.vallenix.android.uni.data.question.solution.QuestionMeta;

public class QuestionMetaRequest extends ItemListApi implements StatusCode {

    private final int questionId;

    @Override
    protected QuestionMeta parseItem(JsonObject jobject) throws ApiRequestException {
        return parseQuestionMeta(jobject);
    }

    public QuestionMetaRequest(int questionId, int[] ids) {
        super(CourseApiUrls.getQuestionMetaUrl(questionId), new QuestionMetaIdsParams(ids));
        this.questionId = questionId;
    }

    @Override
    public int getStatusCode() {
        return this.questionId;
    }

    protected QuestionMeta parseQuestionMeta(JsonObject jobject) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(jobject, QuestionMeta.class);
    }

    @Override
    protected String apiName() {
        return QuestionMetaRequest.class.getSimpleName();
    }

    public static class QuestionMetaIdsParams extends RequestParams {
        public QuestionMetaIdsParams(int[] ids) {
            addParam("ids", DebugUtils.joinWithComma(ids));
        }
    }
}
