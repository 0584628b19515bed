package unnamed;

import com.vallenix.android.uni.data.sikao.Law;

/**
 * Fetches a course's laws for a set of ids in one call, sending all the ids in a single "ids"
 * param. Each item of the returned list goes through parseItem and is parsed into a Law by
 * GsonUtils.parseJsonWrapper. The status code it reports is the course id.
 */
public class LawRequest extends ListApi implements StatusCode {
    private final int courseId;

    @Override
    protected Object parseItem(JsonObject respObj) throws ApiRequestException {
        return parseLaw(respObj);
    }

    @Override
    protected String apiName() {
        return LawRequest.class.getSimpleName();
    }

    public LawRequest(int courseId, int[] ids) {
        super(CourseApiUrls.getLawsUrl(courseId), new LawIdsParams(ids));
        this.courseId = courseId;
    }

    protected Law parseLaw(JsonObject respObj) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(respObj, Law.class);
    }

    @Override
    public int getStatusCode() {
        return this.courseId;
    }

    public static class LawIdsParams extends RequestParams {
        public LawIdsParams(int[] ids) {
            // DebugUtils.joinWithComma turns the whole id array into this single param value.
            addParam("ids", DebugUtils.joinWithComma(ids));
        }
    }
}
