/*
 * Fetches exercise info for a whole paper with an empty form. decodeResponse passes the raw
 * response string straight to the alternate Gson, so the body has to be the ExerciseInfo JSON
 * itself.
 */
package unnamed;

import com.vallenix.android.uni.data.paper.ExerciseInfo;

public class ExerciseInfoRequest extends FormApi {

    @Override
    protected ExerciseInfo decodeResponse(String content) throws ApiRequestException {
        return parseExerciseInfo(content);
    }

    public ExerciseInfoRequest(int paperId) {
        super(CourseApiUrls.getPdfExercisesUrl(paperId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    protected ExerciseInfo parseExerciseInfo(String content) throws ApiRequestException {
        return GsonHolder.getAltGson().fromJson(content, ExerciseInfo.class);
    }
}
