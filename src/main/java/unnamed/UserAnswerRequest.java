package unnamed;

import com.vallenix.android.uni.data.question.UserAnswer;

/**
 * Fetches a course's user answers for a set of ids in one call and parses each list item into a
 * UserAnswer through GsonUtils.parseJsonWrapper. The status code it reports is the course id.
 */
public class UserAnswerRequest extends ListApi implements StatusCode {

    private final int courseId;

    public UserAnswerRequest(int courseId, int[] ids) {
        super(CourseApiUrls.getUserAnswersUrl(courseId), new UserAnswerIdsParams(ids));
        this.courseId = courseId;
    }

    protected UserAnswer parseUserAnswer(JsonObject respObj) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(respObj, UserAnswer.class);
    }

    @Override
    protected Object parseItem(JsonObject respObj) throws ApiRequestException {
        return parseUserAnswer(respObj);
    }

    @Override
    public int getStatusCode() {
        return this.courseId;
    }

    @Override
    protected String apiName() {
        return UserAnswerRequest.class.getSimpleName();
    }

    public static class UserAnswerIdsParams extends RequestParams {
        public UserAnswerIdsParams(int[] ids) {
            // CollectionUtil.join with the "," separator turns the whole id array into the single
            // "ids" param.
            addParam("ids", CollectionUtil.join(ids, ","));
        }
    }
}
