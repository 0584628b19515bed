/*
 * Fetches keypoint id/name pairs for a set of ids in a paper, with the ids carried in the URL
 * rather than in the form. The result is turned back into text and parsed by Gson as a List of
 * IdName.
 */
package unnamed;

import com.vallenix.android.uni.data.question.solution.IdName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class IdNameListRequest extends ArrayResultApi<RequestParams.EmptyRequestParams, List<IdName>> {

    @Override
    protected List<IdName> parseItem(Object result) throws ApiRequestException {
        return parseIdNames(result);
    }

    public IdNameListRequest(int paperId, int[] ids, ApiCallback cb) {
        super(CourseApiUrls.getSolutionKeypointsUrl(paperId, ids), RequestParams.EMPTY_FORM_INSTANCE, cb);
    }

    protected List<IdName> parseIdNames(Object result) throws ApiRequestException {
        // The anonymous TypeToken subclass keeps the generic element type, which a plain
        // List.class would lose to erasure.
        Type tt = new TypeToken<List<IdName>>() {
        }.getType();
        return GsonUtils.getGson().fromJson(result.toString(), tt);
    }

}
