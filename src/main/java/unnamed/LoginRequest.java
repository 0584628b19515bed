/*
 * Posts login form fields to the employee login URL and decodes the response body directly into a
 * User with the shared parsing Gson. The account name is sent as the phone field and the password
 * as password.
 */
package unnamed;

import com.vallenix.android.business.common.model.User;
import com.vallenix.android.common.util.RegUtils;

public class LoginRequest extends FormApi<LoginRequest.LoginParams, User> {

    @Override
    public User decodeResponse(String responseText) throws ApiRequestException {
        return parseUser(responseText);
    }

    public LoginRequest(RegUtils.AccountType type, String accountName, String password, String verifyCode) {
        super(UserUrls.employeeLoginUrl(), new LoginParams(type, accountName, password, verifyCode));
    }

    /**
     * Gson parse errors propagate as Gson's own unchecked exceptions; nothing here wraps them in
     * ApiRequestException.
     */
    public User parseUser(String responseText) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(responseText, User.class);
    }


    @Override
    protected String apiName() {
        return LoginRequest.class.getSimpleName();
    }


    public static class LoginParams extends RequestParams {

        public LoginParams(RegUtils.AccountType type, String accountName, String password, String verifyCode) {
            addParam("phone", accountName);
            addParam("password", password);
            // The verifycode field is added only when StringUtils2.isEmpty reports the code as
            // non-empty.
            if (!StringUtils2.isEmpty(verifyCode)) {
                addParam("verifycode", verifyCode);
            }
            AppLogger.debug(this, "account=" + accountName);
        }
    }

}
