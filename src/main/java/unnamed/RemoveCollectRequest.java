/*
 * Removes one question from the collection through a DeleteApi call on the same collectUrl that
 * the add request uses. The status code is the current course id.
 */
package unnamed;

/**
 * 移出收藏
 */
public class RemoveCollectRequest extends DeleteApi<RequestParams.EmptyRequestParams, Void> implements StatusCode {
    private final int targetId;

    @Override
    public int getStatusCode() {
        return CourseManager.getInstance().getCurrentCourseId();
    }

    public RemoveCollectRequest(String tikuPrefix, int targetId) {
        super(QuizUrls.collectUrl(tikuPrefix, targetId), RequestParams.EMPTY_FORM_INSTANCE);
        this.targetId = targetId;
    }
}
