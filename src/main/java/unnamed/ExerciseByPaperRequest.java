/*
 * Form request to the shared exercises URL that loads an Exercise either by paper id, or by sheet
 * id plus type. The two QueryParams constructors decide which form fields are sent. The response
 * body is parsed with Gson, and the status code is the configured database version.
 */
package unnamed;

import com.vallenix.android.essay.data.question.Exercise;

public class ExerciseByPaperRequest extends FormApi
        implements StatusCode {

    public static class QueryParams extends RequestParams {

        /**
         * @param paperId 试卷id
         */
        public QueryParams(long paperId) {
            addParam("paperId", paperId);
        }

        /**
         * Sends only sheetId and type, with no paperId field.
         */
        public QueryParams(long sheetId, int type) {
            addParam("sheetId", sheetId);
            addParam("type", type);
        }
    }

    @Override
    protected Object decodeResponse(String content) throws ApiRequestException {
        return parseExercise(content);
    }

    public ExerciseByPaperRequest(long paperId) {
        super(ApiUrls.getExercisesUrl(), new QueryParams(paperId));
    }

    public ExerciseByPaperRequest(long sheetId, int type) {
        super(ApiUrls.getExercisesUrl(), new QueryParams(sheetId, type));
    }

    protected Exercise parseExercise(String content) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(content, Exercise.class);
    }

    @Override
    public int getStatusCode() {
        return EssayConfig.getInstance().getDbVersion();
    }
}
