/*
 * Registers an account by sending phone, password and verification code to the register URL with
 * the caller's callback, and decodes the response JSON into a User with the shared Gson instance.
 */
package unnamed;

import com.vallenix.android.business.common.model.User;

public class RegisterByPhoneApi extends FormPostApi {
    public RegisterByPhoneApi(String phone, String password, String verification, ApiCallback<User> cb) {
        super(UserUrls.registerUrl(), new RegisterByPhoneForm(phone, password, verification), cb);
    }

    @Override
    public Object decodeResponse(String response) throws ApiRequestException {
        return parseUser(response);
    }

    public User parseUser(String response) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(response, User.class);
    }

    public static class RegisterByPhoneForm extends RequestParams {
        public RegisterByPhoneForm(String phone, String password, String verification) {
            addParam("phone", phone);
            addParam("password", password);
            addParam("verification", verification);
        }
    }
}
