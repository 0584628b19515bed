/*
 * Loads one jam from the CDN URL for a prefix, jam id and cache version, with offline caching on,
 * and unwraps it with GsonUtils.parseJsonWrapper.
 */
package unnamed;

import com.vallenix.android.uni.feature.mkds.data.Jam;

public class JamRequest extends ObjectApi<RequestParams.EmptyRequestParams, Jam> {
    public JamRequest(String prefix, int jamId, long cacheVersion) {
        // The cache version is inside the URL path, so a new version is a different address.
        super(JamApiUrls.getCdnJamUrl(prefix, jamId, cacheVersion), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected Jam parseObject(JsonObject object) throws ApiRequestException {
        return parseJam(object);
    }

    protected Jam parseJam(JsonObject object) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(object, Jam.class);
    }

    /**
     * Always cached offline, with no flag to turn it off.
     */
    @Override
    protected boolean enableOfflineCache() {
        return true;
    }
}
