/*
 * Fetches solutions for the given question ids of a paper, with the ids carried in the URL. Each
 * list item is turned back into JSON text and read with plain Gson into SolutionPure. The
 * two-argument constructor passes a null callback.
 */
package unnamed;

import com.vallenix.android.uni.data.question.solution.SolutionPure;

public class SolutionRequest extends ItemListApi<RequestParams.EmptyRequestParams, SolutionPure> {

    @Override
    protected SolutionPure parseItem(JsonObject jobject) throws ApiRequestException {
        return parseSolution(jobject);
    }

    public SolutionRequest(int paperId, int[] ids) {
        this(paperId, ids, null);
    }

    public SolutionRequest(int paperId, int[] ids, ApiCallback cb) {
        super(CourseApiUrls.getPureSolutionsUrl(paperId, ids), RequestParams.EMPTY_FORM_INSTANCE, cb);
    }

    protected SolutionPure parseSolution(JsonObject jobject) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(jobject.toString(), SolutionPure.class);
    }

}
