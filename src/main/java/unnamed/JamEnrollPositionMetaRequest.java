/*
 * Fetches the enroll-position tree for a jam as an array, and each element is turned into a
 * JamEnrollPositionMeta by its own Gson call.
 */
package unnamed;

import com.vallenix.android.uni.feature.mkds.data.JamEnrollPositionMeta;

public class JamEnrollPositionMetaRequest extends ArrayResultApi<RequestParams.EmptyRequestParams, JamEnrollPositionMeta> {
    /**
     * Sends positionId 0 in the query when the caller names no position.
     */
    public JamEnrollPositionMetaRequest(int jamId) {
        super(JamApiUrls.getEnrollPositionTreeUrl(jamId, 0), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public JamEnrollPositionMetaRequest(int jamId, long positionId) {
        super(JamApiUrls.getEnrollPositionTreeUrl(jamId, positionId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected JamEnrollPositionMeta parseItem(Object object) throws ApiRequestException {
        return parseMeta(object);
    }

    /**
     * Turns the item back into JSON text with toString so that Gson can read it as one
     * JamEnrollPositionMeta.
     */
    protected JamEnrollPositionMeta parseMeta(Object object) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(object.toString(), JamEnrollPositionMeta.class);
    }
}
