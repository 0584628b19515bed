/*
 * Fetches the enrollment position tree for a course as an array result, decoding each element with
 * Gson into a JamEnrollPositionMeta.
 */
package unnamed;

import com.vallenix.android.module.account.data.JamEnrollPositionMeta;

public class JamEnrollPositionRequest extends ArrayResultApi<RequestParams, JamEnrollPositionMeta> {

    @Override
    protected JamEnrollPositionMeta parseItem(Object obj) throws ApiRequestException {
        return parseEnrollPositionMeta(obj);
    }

    /**
     * Passes "0" rather than an empty string, so the URL still carries positionId=0 in its query.
     */
    public JamEnrollPositionRequest(String course) {
        super(PkUrls.enrollPositionTreeUrl(course, "0"), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public JamEnrollPositionRequest(String course, long positionId) {
        super(PkUrls.enrollPositionTreeUrl(course, String.valueOf(positionId)), RequestParams.EMPTY_FORM_INSTANCE);
    }

    /**
     * Turns the element back into text with toString and parses that, so it relies on toString
     * giving the element's JSON.
     */
    protected JamEnrollPositionMeta parseEnrollPositionMeta(Object obj) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(obj.toString(), JamEnrollPositionMeta.class);
    }
}
