package unnamed;

/**
 * Requests an integer list from the options URL built from the course id and exercise id, sending
 * no params; the status code it reports is the course id.
 */
public class OptionsRequest extends IntegerListApi<RequestParams.EmptyRequestParams> implements StatusCode {
    private final int courseId;

    @Override
    protected String apiName() {
        return OptionsRequest.class.getSimpleName();
    }

    public OptionsRequest(int courseId, int exerciseId) {
        super(CourseApiUrls.getOptionsUrl(courseId, exerciseId), RequestParams.EMPTY_FORM_INSTANCE);
        this.courseId = courseId;
    }

    @Override
    public int getStatusCode() {
        return this.courseId;
    }
}
