package unnamed;

import com.vallenix.android.essay.feature.jam.data.Jam;

/**
 * Loads one essay mock exam; the jam version is part of the URL, so each version is cached apart.
 */
public class GetJamApi extends BaseApi<RequestParams.EmptyRequestParams, Jam> {

    public GetJamApi(long jamId, long jamVersion) {
        super(ApiUrls.getJamUrl(jamId, jamVersion), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected Jam decodeResponse(String content) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(content, Jam.class);
    }

    @Override
    protected boolean enableOfflineCache() {
        return true;
    }
}
