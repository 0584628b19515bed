/*
 * Fetches the set of picture URLs with an empty form and decodes the response JSON into a PicUrls
 * object, which UserPicLoader uses to choose a size.
 */
package unnamed;

import com.vallenix.android.module.account.data.PicUrls;

public class PicUrlsApi extends BaseApi {
    public PicUrlsApi() {
        super(UserUrls.picUrlsUrl(), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected Object decodeResponse(String response) throws ApiRequestException {
        return parsePicUrls(response);
    }

    protected PicUrls parsePicUrls(String response) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(response, PicUrls.class);
    }
}
