/*
 * Requests the episodes for a set of question ids in one course and decodes the JSON object
 * through Gson into a HashMap from Integer key to Episode. The typed callback receives that map,
 * and getCacheTime returns 180 as the cache time.
 */
package unnamed;

import com.vallenix.android.business.ke.data.Episode;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class QuestionEpisodesRequest extends DataApi<RequestParams.EmptyRequestParams, HashMap<Integer, Episode>> {

    public QuestionEpisodesRequest(String urlPrefix, int courseId, int[] questionIds) {
        // Delegates with a null callback.
        this(urlPrefix, courseId, questionIds, null);
    }

    public QuestionEpisodesRequest(String urlPrefix, int courseId, int[] questionIds, ErrorCodeCallback<HashMap<Integer, Episode>> callback) {
        super(CourseUrls.questionEpisodesUrl(urlPrefix, courseId, questionIds), RequestParams.EMPTY_FORM_INSTANCE, callback);
    }

    @Override
    public HashMap<Integer, Episode> decodeResponse(String jsonContent) throws ApiRequestException {
        return parseEpisodes(jsonContent);
    }

    public HashMap<Integer, Episode> parseEpisodes(String jsonContent) throws ApiRequestException {
        // The anonymous TypeToken subclass captures the full generic type, so Gson builds Integer
        // keys and Episode values.
        Type type = new TypeToken<HashMap<Integer, Episode>>() {}.getType();
        return GsonUtils.getGson().fromJson(jsonContent, type);
    }

    @Override
    protected int getCacheTime() {
        return 180;
    }
}
