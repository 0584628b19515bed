/*
 * Fetches full questions of a paper for the given ids, sent as one ids form parameter, and parses
 * each list item into a Question. The two-argument constructor passes a null callback, and
 * getStatusCode reports paperId.
 */
package unnamed;

import com.vallenix.android.uni.data.question.Question;

import java.util.List;

public class QuestionListRequest extends ItemListApi<QuestionListRequest.IdsParams, Question> implements StatusCode {
    private final int paperId;

    @Override
    protected Question parseItem(JsonObject jobject) throws ApiRequestException {
        return parseQuestion(jobject);
    }

    public QuestionListRequest(int paperId, int[] ids) {
        this(paperId, ids, null);
    }

    public QuestionListRequest(int paperId, int[] ids, ApiCallback<List<Question>> cb) {
        super(CourseApiUrls.getQuestionsUrl(paperId), new IdsParams(ids), cb);
        this.paperId = paperId;
    }

    @Override
    public int getStatusCode() {
        return this.paperId;
    }

    protected Question parseQuestion(JsonObject jobject) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(jobject, Question.class);
    }

    @Override
    protected String apiName() {
        return QuestionListRequest.class.getSimpleName();
    }

    public static class IdsParams extends RequestParams {
        public IdsParams(int[] ids) {
            // The whole array becomes a single ids value, built by DebugUtils.joinWithComma.
            addParam("ids", DebugUtils.joinWithComma(ids));
        }
    }
}
