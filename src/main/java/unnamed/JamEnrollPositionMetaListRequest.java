/*
 * Fetches the list of enroll-position metas for one jam and key, and Gson decodes the whole
 * response body into a result object that holds that list.
 */
package unnamed;

import com.vallenix.android.uni.feature.mkds.data.JamEnrollPositionMeta;

import java.util.List;

public class JamEnrollPositionMetaListRequest extends BaseApi {
    public JamEnrollPositionMetaListRequest(int jamId, String key) {
        super(JamApiUrls.getTrendsUrl(jamId, key), RequestParams.EMPTY_FORM_INSTANCE);
    }

    /**
     * Decodes the full response text rather than a single item; the base class receives the result
     * object, not the list.
     */
    @Override
    protected JamEnrollPositionMetaListResult decodeResponse(String responseText) throws ApiRequestException {
        return parseMetaList(responseText);
    }

    protected JamEnrollPositionMetaListResult parseMetaList(String responseText) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(responseText, JamEnrollPositionMetaListResult.class);
    }

    /**
     * A fixed value handed to the base class's caching.
     */
    @Override
    protected int getCacheTime() {
        return 60;
    }

    /**
     * Gson fills metas from the JSON field of the same name; if the body has no such field, metas
     * stays null.
     */
    public class JamEnrollPositionMetaListResult {
        List<JamEnrollPositionMeta> metas;

        public List<JamEnrollPositionMeta> getMetas() {
            return metas;
        }
    }
}
