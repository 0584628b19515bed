package unnamed;

import com.vallenix.android.essay.data.question.UserAnswer;

/**
 * Posts answers of an essay mock exam as a JSON body, as SubmitAnswersRequest does for exercises.
 */
public class SaveJamAnswersApi extends RawBodyApi<Void> {

    public SaveJamAnswersApi(long jamId, UserAnswer[] userAnswers) {
        super(ApiUrls.getJamAnswersIncrUrl(jamId), GsonUtils.getDoubleAdapterGson().toJson(userAnswers));
    }
}
