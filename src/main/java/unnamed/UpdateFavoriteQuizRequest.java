/*
 * Issues an empty-parameter request to the update_favorite_quiz URL for a prefix and quiz id,
 * typed with a Void result.
 */
package unnamed;

public class UpdateFavoriteQuizRequest extends EmptyPutApi<RequestParams.EmptyRequestParams, Void> {
    public UpdateFavoriteQuizRequest(String prefix, int quizId) {
        super(CourseApiUrls.updateFavoriteQuizUrl(prefix, quizId), RequestParams.EMPTY_FORM_INSTANCE);
    }
}
