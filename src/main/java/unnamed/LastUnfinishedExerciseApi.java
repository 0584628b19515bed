package unnamed;

import com.vallenix.android.uni.feature.exercise.latest.data.BriefExerciseInfo;

/**
 * The user's last unfinished category exercise in a course, for the given quiz. An empty body
 * gives null.
 */
public class LastUnfinishedExerciseApi extends BaseApi<RequestParams, BriefExerciseInfo> {

    public LastUnfinishedExerciseApi(String prefix, int quizId) {
        super(CategoryExerciseUrls.unfinishedCategoryExercisesUrl(prefix), new RequestParams());
        form.addParam("quizId", quizId);
    }

    @Override
    protected BriefExerciseInfo decodeResponse(String content) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(content, BriefExerciseInfo.class);
    }
}
