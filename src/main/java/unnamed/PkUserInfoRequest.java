package unnamed;

import com.vallenix.android.module.account.data.BaseUserInfo;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class PkUserInfoRequest extends BaseApi<RequestParams, Map<Integer, BaseUserInfo>> {

    @Override
    protected Map<Integer, BaseUserInfo> decodeResponse(String str) throws ApiRequestException {
        return parseUserInfos(str);
    }

    /**
     * str2 must already be a comma-joined id list.
     */
    public PkUserInfoRequest(String str, String str2) {
        super(PkUrls.userInfosUrlForIds(str, str2), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public PkUserInfoRequest(String str, int[] iArr) {
        super(PkUrls.userInfosUrl(str, iArr), RequestParams.EMPTY_FORM_INSTANCE);
    }

    /**
     * The response is a JSON object keyed by user id, parsed into Integer keys.
     */
    protected Map<Integer, BaseUserInfo> parseUserInfos(String str) throws ApiRequestException {
        return GsonUtils.fromJsonMap(str, new TypeToken<Map<Integer, BaseUserInfo>>() {});
    }
}
