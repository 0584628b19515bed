/*
 * Abstract cached request for version info from the configured versions URL, with an empty form.
 * Subclasses inherit parsing that turns the JSON object into a VersionInfo through
 * parseVersionInfo.
 */
package unnamed;

import com.vallenix.android.uni.data.VersionInfo;

/**
 * 版本信息请求
 */
public abstract class VersionInfoRequest extends ObjectApi {
    public VersionInfoRequest() {
        super(ApiConfig.getInstance().getVersionsUrl(), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected String apiName() {
        // Uses the literal class, so every subclass, anonymous ones included, reports the name
        // VersionInfoRequest.
        return VersionInfoRequest.class.getSimpleName();
    }

    @Override
    protected int getCacheTime() {
        // The cache time is the fixed value 14400, in whatever unit ObjectApi applies to
        // getCacheTime.
        return 14400;
    }

    protected VersionInfo parseVersionInfo(JsonObject object) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(object, VersionInfo.class);
    }

    @Override
    protected Object parseObject(JsonObject object) throws ApiRequestException {
        return parseVersionInfo(object);
    }
}
