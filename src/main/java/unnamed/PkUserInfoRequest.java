/*
 * Looks up basic info for several users in one call and parses the reply into a map from user id
 * to BaseUserInfo. The ids come either as a ready comma-joined string or as an int array that
 * PkUrls joins.
 */
package unnamed;

import com.vallenix.android.module.account.data.BaseUserInfo;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class PkUserInfoRequest extends BaseApi<RequestParams, Map<Integer, BaseUserInfo>> {

    @Override
    protected Map<Integer, BaseUserInfo> decodeResponse(String content) throws ApiRequestException {
        return parseUserInfos(content);
    }

    /**
     * ids must already be a comma-joined id list.
     */
    public PkUserInfoRequest(String course, String ids) {
        super(PkUrls.userInfosUrlForIds(course, ids), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public PkUserInfoRequest(String course, int[] userIds) {
        super(PkUrls.userInfosUrl(course, userIds), RequestParams.EMPTY_FORM_INSTANCE);
    }

    protected Map<Integer, BaseUserInfo> parseUserInfos(String content) throws ApiRequestException {
        // The anonymous TypeToken subclass keeps the generic Map<Integer, BaseUserInfo> type at
        // runtime, so JSON keys come back as Integer rather than String.
        return GsonUtils.fromJsonMap(content, new TypeToken<Map<Integer, BaseUserInfo>>() {});
    }
}
