package unnamed;

import com.vallenix.android.module.pk.data.PKUserPortal;

/**
 * Requests the pk index with an empty form and decodes the body as PKUserPortal with Gson.
 */
public class PkUserPortalRequest extends BaseApi<RequestParams, PKUserPortal> {


    @Override
    protected PKUserPortal decodeResponse(String str) throws ApiRequestException {
        return parseUserPortal(str);
    }

    public PkUserPortalRequest(String str) {
        super(PkUrls.pkIndexUrl(str), RequestParams.EMPTY_FORM_INSTANCE);
    }

    protected PKUserPortal parseUserPortal(String str) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(str, PKUserPortal.class);
    }
}
