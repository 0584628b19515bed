package unnamed;

import com.vallenix.android.module.account.data.JamEnrollPositionMeta;

/**
 * Loads one level of the enroll position tree. Each array element is decoded from its toString as
 * JamEnrollPositionMeta.
 */
public class JamEnrollPositionRequest extends ArrayResultApi<RequestParams, JamEnrollPositionMeta> {

    @Override
    protected JamEnrollPositionMeta parseItem(Object obj) throws ApiRequestException {
        return parseEnrollPositionMeta(obj);
    }

    public JamEnrollPositionRequest(String str) {
        // "0" is non-empty, so the positionId=0 query is always added.
        super(PkUrls.enrollPositionTreeUrl(str, "0"), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public JamEnrollPositionRequest(String str, long j) {
        super(PkUrls.enrollPositionTreeUrl(str, String.valueOf(j)), RequestParams.EMPTY_FORM_INSTANCE);
    }

    protected JamEnrollPositionMeta parseEnrollPositionMeta(Object obj) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(obj.toString(), JamEnrollPositionMeta.class);
    }
}
