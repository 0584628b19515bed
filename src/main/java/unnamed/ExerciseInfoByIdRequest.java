/*
 * Fetches the info for one exercise of a paper with an empty form. It parses the whole response
 * text into ExerciseInfo with the alternate Gson from GsonHolder, not with the wrapper parser used
 * by the object requests.
 */
package unnamed;

import com.vallenix.android.uni.data.paper.ExerciseInfo;

public class ExerciseInfoByIdRequest extends FormApi {

    @Override
    protected ExerciseInfo decodeResponse(String content) throws ApiRequestException {
        return parseExerciseInfo(content);
    }

    public ExerciseInfoByIdRequest(int paperId, long exerciseId) {
        super(CourseApiUrls.getPaperPdfUrl(paperId, exerciseId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    protected ExerciseInfo parseExerciseInfo(String content) throws ApiRequestException {
        return GsonHolder.getAltGson().fromJson(content, ExerciseInfo.class);
    }
}
