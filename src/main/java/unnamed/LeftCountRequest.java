/*
 * Requests the left count for a category from baseUrl/leftCount/{categoryId} with an empty form,
 * and decodes the JSON reply into LeftCount with the shared Gson instance.
 */
package unnamed;

import com.vallenix.android.essay.feature.smartcheck.data.LeftCount;

public class LeftCountRequest extends BaseApi {
    @Override
    protected Object decodeResponse(String responseData) throws ApiRequestException {
        return parseLeftCount(responseData);
    }

    public LeftCountRequest(long categoryId) {
        super(ShenlunUrls.leftCountUrl(categoryId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    protected LeftCount parseLeftCount(String json) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(json, LeftCount.class);
    }

    @Override
    protected String apiName() {
        // Uses the fully qualified class name as the API name.
        return LeftCountRequest.class.getName();
    }
}
