/*
 * Requests mini jam info with an empty form and decodes the raw response string into MiniMkdsInfo
 * with the shared Gson.
 */
package unnamed;

import com.vallenix.android.uni.feature.miniMkds.data.MiniMkdsInfo;

public class MiniMkdsInfoRequest extends BaseApi<RequestParams.EmptyRequestParams, MiniMkdsInfo> {
    public MiniMkdsInfoRequest() {
        super(MiniMkdsApi.getMiniJamUrl(), RequestParams.EMPTY_FORM_INSTANCE);
    }

    protected MiniMkdsInfo parseInfo(String content) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(content, MiniMkdsInfo.class);
    }

    /**
     * Delegates to parseInfo, which a subclass can override to change decoding.
     */
    @Override
    protected MiniMkdsInfo decodeResponse(String content) throws ApiRequestException {
        return parseInfo(content);
    }
}
