/*
 * Requests the favorite quiz list for a prefix and parses each array element into a FavoriteQuiz
 * using the alternate Gson from GsonHolder.
 */
package unnamed;

import com.vallenix.android.business.tiku.common.model.FavoriteQuiz;

public class FavoriteQuizListRequest extends ArrayResultApi {

    /**
     * Uses the base URL, without the status=1 query.
     */
    public FavoriteQuizListRequest(String prefix) {
        super(CourseApiUrls.favoriteQuizListBaseUrl(prefix), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected Object parseItem(Object itemJson) throws ApiRequestException {
        return parseFavoriteQuiz(itemJson);
    }

    protected FavoriteQuiz parseFavoriteQuiz(Object o) throws ApiRequestException {
        return GsonHolder.getAltGson().fromJson(o.toString(), FavoriteQuiz.class);
    }
}
