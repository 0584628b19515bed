package unnamed;

/**
 * Saves the user's order of lecture courses: courseIds is the comma-joined list of ids.
 */
public class SubmitCoursesApi extends EmptyPutApi<RequestParams.EmptyRequestParams, Object> {

    public SubmitCoursesApi(String courseIds) {
        super(KeApiUrls.userCourseUrl(courseIds), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected Object decodeResponse(String s) throws ApiRequestException {
        return null;
    }
}
