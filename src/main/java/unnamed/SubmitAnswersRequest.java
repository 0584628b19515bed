/*
 * Posts the user answers for an exercise as a raw JSON body to the exercise incr URL, serialized
 * with the Gson from getDoubleAdapterGson. The two-argument constructor passes a null callback.
 */
package unnamed;

import com.vallenix.android.essay.data.question.UserAnswer;

public class SubmitAnswersRequest extends RawBodyApi<Void> implements StatusCode {

    public SubmitAnswersRequest(long exerciseId, UserAnswer[] userAnswers) {
        this(exerciseId, userAnswers, null);
    }

    public SubmitAnswersRequest(long exerciseId, UserAnswer[] userAnswers, ApiCallback callback) {
        super(ApiUrls.getExerciseIncrUrl(exerciseId),
                GsonUtils.getDoubleAdapterGson().toJson(userAnswers), callback);
    }

    @Override
    public int getStatusCode() {
        return EssayConfig.getInstance().getDbVersion();
    }
}
