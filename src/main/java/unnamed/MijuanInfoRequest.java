/*
 * Requests the latest secret papers with an empty form and turns the JSON response into a
 * MijuanInfo.
 */
package unnamed;

import com.vallenix.android.uni.feature.mijuan.MijuanInfo;

public class MijuanInfoRequest extends ObjectApi<RequestParams.EmptyRequestParams, MijuanInfo> {
    public MijuanInfoRequest() {
        super(CourseApiUrls.getSecretLatestPapersUrl(), RequestParams.EMPTY_FORM_INSTANCE);
    }

    /**
     * parseObject delegates here, so overriding this method changes how the response is parsed; it
     * goes through GsonUtils.parseJsonWrapper.
     */
    protected MijuanInfo parseInfo(JsonObject jsonObject) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(jsonObject, MijuanInfo.class);
    }

    @Override
    protected MijuanInfo parseObject(JsonObject jsonObject) throws ApiRequestException {
        return parseInfo(jsonObject);
    }
}
