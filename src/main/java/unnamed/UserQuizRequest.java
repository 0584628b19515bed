package unnamed;

public class UserQuizRequest extends EmptyPutApi<RequestForm.EmptyRequestParams, Void> {

    /**
     * courseId fills the course-set id slot of the user quiz URL.
     */
    public UserQuizRequest(String prefix, int courseId) {
        super(CourseApiUrls.userQuizUrl(prefix, courseId), RequestForm.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected String apiName() {
        return UserQuizRequest.class.getSimpleName();
    }
}
