/*
 * Binds a phone account to a tourist session. It sends phone, password, verification code and
 * tourist token to the tourist-bind URL with the caller's callback, and decodes the response JSON
 * into a User with the shared Gson instance.
 */
package unnamed;

import com.vallenix.android.business.common.model.User;

public class BindPhoneApi extends FormPostApi {
    public BindPhoneApi(String phone, String password, String verification, String touristToken, ApiCallback<User> cb) {
        super(UserUrls.touristBindUrl(), buildBindForm(phone, password, verification, touristToken), cb);
    }

    /**
     * Public and static, so the same four-field form can be built without creating the API object.
     */
    public static ParamsProvider buildBindForm(String phone, String password, String verification, String touristToken) {
        RequestParams form = new RequestParams();
        form.addParam("phone", phone);
        form.addParam("password", password);
        form.addParam("verification", verification);
        form.addParam("touristToken", touristToken);
        return form;
    }

    @Override
    public Object decodeResponse(String response) throws ApiRequestException {
        return parseUser(response);
    }

    public User parseUser(String response) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(response, User.class);
    }
}
