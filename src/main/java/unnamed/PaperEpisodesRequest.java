/*
 * Requests the episodes linked to a set of papers in one course and decodes the JSON object into a
 * map of Episodes keyed by Integer. getCacheTime returns 180 as the cache time.
 */
package unnamed;

import com.vallenix.android.business.ke.data.Episode;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class PaperEpisodesRequest extends DataApi {

    public PaperEpisodesRequest(String urlPrefix, int courseId, int[] paperIds) {
        // Passes null as the error-code callback.
        this(urlPrefix, courseId, paperIds, null);
    }

    public PaperEpisodesRequest(String urlPrefix, int courseId, int[] paperIds, ErrorCodeCallback callback) {
        super(CourseUrls.paperEpisodesUrl(urlPrefix, courseId, paperIds), RequestParams.EMPTY_FORM_INSTANCE, callback);
    }

    @Override
    public Object decodeResponse(String jsonContent) throws ApiRequestException {
        return parseEpisodes(jsonContent);
    }

    public HashMap<Integer, Episode> parseEpisodes(String jsonContent) throws ApiRequestException {
        // The anonymous TypeToken subclass keeps the full generic type, which Gson needs to build
        // Integer keys and Episode values instead of raw maps.
        Type type = new TypeToken<HashMap<Integer, Episode>>() {
        }.getType();
        return GsonUtils.getGson().fromJson(jsonContent, type);
    }

    @Override
    protected int getCacheTime() {
        return 180;
    }
}
