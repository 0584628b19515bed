package unnamed;

import com.vallenix.android.uni.data.question.UserAnswer;

/**
 * Sends the answers through CourseSubmitAnswersRequest to the async update URL.
 */
public class ExerciseUpdateRequest extends CourseSubmitAnswersRequest {
    public ExerciseUpdateRequest(String prefix, int id, UserAnswer[] userAnswers, ApiCallback callback) {
        super(JamApiUrls.getExerciseUpdateUrl(prefix, id), userAnswers, callback);
    }
}
