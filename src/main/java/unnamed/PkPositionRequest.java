package unnamed;

import com.vallenix.android.module.account.data.PKPositionInfo;

/**
 * Requests the enroll position with an empty form and decodes the body as PKPositionInfo with
 * Gson.
 */
public class PkPositionRequest extends BaseApi<RequestParams, PKPositionInfo> {

    @Override
    protected PKPositionInfo decodeResponse(String str) throws ApiRequestException {
        return parsePositionInfo(str);
    }

    public PkPositionRequest(String str) {
        super(PkUrls.enrollPositionUrl(str), RequestParams.EMPTY_FORM_INSTANCE);
    }

    protected PKPositionInfo parsePositionInfo(String str) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(str, PKPositionInfo.class);
    }
}
