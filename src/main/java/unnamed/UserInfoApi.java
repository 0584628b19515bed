/*
 * Fetches user info from the user-info URL with an empty form and decodes the response JSON into a
 * UserInfo object with the shared Gson instance.
 */
package unnamed;

import com.vallenix.android.module.account.data.UserInfo;

public class UserInfoApi extends BaseApi {
    public UserInfoApi() {
        super(UserUrls.userInfoUrl(), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected Object decodeResponse(String response) throws ApiRequestException {
        return parseUserInfo(response);
    }

    protected UserInfo parseUserInfo(String response) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(response, UserInfo.class);
    }
}
