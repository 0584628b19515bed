/*
 * Fetches the solutions for a jam question as an array and turns each element into a SolutionPure
 * with Gson.
 */
package unnamed;

import com.vallenix.android.uni.data.question.solution.SolutionPure;

public class JamSolutionRequest extends ArrayResultApi {
    public JamSolutionRequest(int jamId, long solutionSetId, long solutionId, boolean local, ApiCallback callback) {
        // local picks the base URL from the current course prefix or getAndroidBaseUrl; the
        // callback goes to the base class.
        super(JamApiUrls.getSolutionUrl(jamId, solutionSetId, solutionId, local), RequestParams.EMPTY_FORM_INSTANCE, callback);
    }

    @Override
    protected SolutionPure parseItem(Object object) throws ApiRequestException {
        return parseSolution(object);
    }

    /**
     * toString gives the element's JSON text for Gson.
     */
    protected SolutionPure parseSolution(Object object) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(object.toString(), SolutionPure.class);
    }
}
