package unnamed;

import com.vallenix.android.uni.data.KeypointDetail;

/**
 * Fetches one keypoint's detail from a URL built from the course id and keypoint id, sending empty
 * params. It parses the reply into a KeypointDetail through GsonUtils.parseJsonWrapper, and the
 * status code it reports is the course id.
 */
public class KeypointDetailRequest extends ObjectApi implements StatusCode {

    private final int courseId;

    @Override
    protected Object parseObject(JsonObject respObj) throws ApiRequestException {
        return parseKeypointDetail(respObj);
    }

    @Override
    protected String apiName() {
        return KeypointDetailRequest.class.getSimpleName();
    }

    public KeypointDetailRequest(int courseId, int keypointId) {
        super(CourseApiUrls.getKeypointUrl(courseId, keypointId), RequestParams.EMPTY_FORM_INSTANCE);
        this.courseId = courseId;
    }

    @Override
    public int getStatusCode() {
        return this.courseId;
    }

    /**
     * parseObject delegates here, so a subclass can override this method to change how the reply
     * is parsed.
     */
    protected KeypointDetail parseKeypointDetail(JsonObject respObj) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(respObj, KeypointDetail.class);
    }
}
