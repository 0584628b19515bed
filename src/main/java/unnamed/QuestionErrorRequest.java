package unnamed;

/**
 * Sends a delete with empty params to the error URL built from the course id and the error id.
 */
public class QuestionErrorRequest extends DeleteApi<RequestParams.EmptyRequestParams, Void> implements StatusCode {

    private final int courseId;
    private final int keypointId;

    @Override
    protected String apiName() {
        return QuestionErrorRequest.class.getSimpleName();
    }

    public QuestionErrorRequest(int courseId, int errorId) {
        super(CourseApiUrls.getErrorUrl(courseId, errorId), RequestParams.EMPTY_FORM_INSTANCE);
        this.courseId = courseId;
        this.keypointId = errorId;
    }

    @Override
    public int getStatusCode() {
        return this.courseId;
    }

    /**
     * Returns the errorId given to the constructor, whereas the status code reports the course id.
     */
    public int getKeypointId() {
        return this.keypointId;
    }
}
