package unnamed;

import com.vallenix.android.uni.data.question.solution.Tag;

/**
 * Fetches one tag from a URL built from the course id and tag id, sending no params. It parses the
 * reply into a Tag through GsonUtils.parseJsonWrapper, and the status code it reports is the
 * course id.
 */
public class TagRequest extends ObjectApi implements StatusCode {

    private final int courseId;

    @Override
    protected Object parseObject(JsonObject respObj) throws ApiRequestException {
        return parseTag(respObj);
    }

    @Override
    protected String apiName() {
        return TagRequest.class.getSimpleName();
    }

    public TagRequest(int courseId, int tagId) {
        super(CourseApiUrls.getTagUrl(courseId, tagId), RequestParams.EMPTY_FORM_INSTANCE);
        this.courseId = courseId;
    }

    @Override
    public int getStatusCode() {
        return this.courseId;
    }

    protected Tag parseTag(JsonObject respObj) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(respObj, Tag.class);
    }
}
