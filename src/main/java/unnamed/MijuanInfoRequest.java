package unnamed;

import com.vallenix.android.uni.feature.mijuan.MijuanInfo;

public class MijuanInfoRequest extends ObjectApi {
    public MijuanInfoRequest() {
        super(CourseApiUrls2.getSecretLatestPapersUrl(), RequestParams.EMPTY_FORM_INSTANCE);
    }

    /**
     * Typed parse, kept separate so parseObject stays a thin delegate.
     */
    protected MijuanInfo parseInfo(eas jsonObject) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(jsonObject, MijuanInfo.class);
    }

    /**
     * Returns the MijuanInfo from parseInfo as a plain Object.
     */
    @Override
    protected Object parseObject(eas jsonObject) throws ApiRequestException {
        return parseInfo(jsonObject);
    }
}
