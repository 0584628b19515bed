/*
 * Loads the pk home data for a course from the pkIndex endpoint and parses the body with Gson into
 * a PKUserPortal.
 */
package unnamed;

import com.vallenix.android.module.pk.data.PKUserPortal;

public class PkUserPortalRequest extends BaseApi<RequestParams, PKUserPortal> {


    @Override
    protected PKUserPortal decodeResponse(String content) throws ApiRequestException {
        return parseUserPortal(content);
    }

    public PkUserPortalRequest(String course) {
        super(PkUrls.pkIndexUrl(course), RequestParams.EMPTY_FORM_INSTANCE);
    }

    protected PKUserPortal parseUserPortal(String content) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(content, PKUserPortal.class);
    }
}
