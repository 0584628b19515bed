/*
 * Sends an empty-parameter request to the users/quiz URL for a prefix and id, and reports its
 * class name as apiName.
 */
package unnamed;

public class UserQuizRequest extends EmptyPutApi<RequestParams.EmptyRequestParams, Void> {

    /**
     * The id goes into the path where CourseApiUrls.userQuizUrl expects a course set id.
     */
    public UserQuizRequest(String prefix, int courseId) {
        super(CourseApiUrls.userQuizUrl(prefix, courseId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected String apiName() {
        return UserQuizRequest.class.getSimpleName();
    }
}
