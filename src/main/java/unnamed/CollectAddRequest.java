/*
 * Request that marks one question as collected by sending an empty form to collectUrl for the
 * prefix and target. Its status code is the current course id.
 */
package unnamed;

/**
 * 收藏某个题目
 */
public class CollectAddRequest extends FormApi<RequestParams.EmptyRequestParams, Void> implements StatusCode {
    private int targetId;
    private String tikuPrefix;

    public CollectAddRequest(String tikuPrefix, int targetId) {
        super(QuizUrls.collectUrl(tikuPrefix, targetId), RequestParams.EMPTY_FORM_INSTANCE);
        this.tikuPrefix = tikuPrefix;
        this.targetId = targetId;
    }

    @Override
    public int getStatusCode() {
        return CourseManager.getInstance().getCurrentCourseId();
    }
}
