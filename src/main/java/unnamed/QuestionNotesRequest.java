package unnamed;

import com.vallenix.android.uni.data.question.note.Note;

/**
 * Fetches notes for several questions of a course in one call, sending all question ids as a
 * single "questionIds" param. Each item of the returned list passes through parseItem and
 * parseNote and is parsed into a Note by GsonUtils.parseJsonWrapper. The status code it reports is
 * the course id.
 */
public class QuestionNotesRequest extends ListApi<QuestionNotesRequest.QuestionIdsParams, Note> implements StatusCode {

    private final int courseId;

    @Override
    protected Note parseItem(JsonObject respObj) throws ApiRequestException {
        return parseNote(respObj);
    }

    @Override
    protected String apiName() {
        return QuestionNotesRequest.class.getSimpleName();
    }

    public QuestionNotesRequest(int courseId, int[] questionIds) {
        super(CourseApiUrls.getNotesUrl(courseId), new QuestionIdsParams(questionIds));
        this.courseId = courseId;
    }

    protected Note parseNote(JsonObject respObj) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(respObj, Note.class);
    }

    @Override
    public int getStatusCode() {
        return this.courseId;
    }

    public static class QuestionIdsParams extends RequestParams {
        public QuestionIdsParams(int[] questionIds) {
            // DebugUtils.joinWithComma turns the whole array into the one param value.
            addParam("questionIds", DebugUtils.joinWithComma(questionIds));
        }
    }
}
