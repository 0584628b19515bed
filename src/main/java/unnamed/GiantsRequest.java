package unnamed;

/**
 * Requests an integer list from the course's giants URL, sending the keypoint id as the
 * "keypointId" param. The course id goes only into the URL and into the status code.
 */
public class GiantsRequest extends IntegerListApi<GiantsRequest.KeypointParams> implements StatusCode {

    public static class KeypointParams extends RequestParams {
        public KeypointParams(int keypointId) {
            addParam("keypointId", keypointId);
        }
    }

    private final int courseId;

    @Override
    protected String apiName() {
        return GiantsRequest.class.getSimpleName();
    }

    public GiantsRequest(int courseId, int keypointId) {
        super(CourseApiUrls.getGiantsUrl(courseId), new KeypointParams(keypointId));
        this.courseId = courseId;
    }

    @Override
    public int getStatusCode() {
        return this.courseId;
    }
}
