package unnamed;

import com.vallenix.android.uni.data.question.solution.QuestionWithSolution;

import java.util.List;

/**
 * Fetches questions together with their solutions from the course's solutions URL and parses each
 * list item into a QuestionWithSolution through GsonUtils.parseJsonWrapper. The three constructors
 * chain into one, which builds the URL from the course id alone. The status code it reports is the
 * course id.
 */
public class QuestionWithSolutionRequest extends ListApi<QuestionWithSolutionRequest.MaterialParams, QuestionWithSolution> implements StatusCode {

    public static class MaterialParams extends RequestParams {
        public MaterialParams(int materialId) {
            addParam("materialId", materialId);
        }

        /**
         * Adds no params, so no materialId is sent at all.
         */
        public MaterialParams() {
        }
    }

    private final int courseId;

    @Override
    protected QuestionWithSolution parseItem(JsonObject obj) throws ApiRequestException {
        return parseQuestionWithSolution(obj);
    }

    public QuestionWithSolutionRequest(int courseId, int exerciseId) {
        // The exerciseId is sent under the "materialId" param name.
        this(courseId, new MaterialParams(exerciseId));
    }

    public QuestionWithSolutionRequest(int courseId, MaterialParams params) {
        // Same as the three-argument form with a null callback.
        this(courseId, params, null);
    }

    public QuestionWithSolutionRequest(int courseId, MaterialParams materialParams, ApiCallback<List<QuestionWithSolution>> apiCallback) {
        super(CourseApiUrls.getSolutionsUrl(courseId), materialParams, apiCallback);
        this.courseId = courseId;
    }

    @Override
    public int getStatusCode() {
        return this.courseId;
    }

    protected QuestionWithSolution parseQuestionWithSolution(JsonObject respObj) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(respObj, QuestionWithSolution.class);
    }

    @Override
    protected String apiName() {
        return QuestionWithSolutionRequest.class.getSimpleName();
    }
}
