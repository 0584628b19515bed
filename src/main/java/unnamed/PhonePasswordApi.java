/*
 * Resets a password by sending phone, password and verification code to the password-reset URL.
 * Subclasses implement the three hooks that the status handler calls for 408, 401 and 406.
 */
package unnamed;

import java.net.HttpURLConnection;

public abstract class PhonePasswordApi extends FormApi<PhonePasswordApi.PhonePasswordForm, Void> {
    public PhonePasswordApi(String phone, String password, String verification) {
        super(UserUrls.passwordResetUrl(), new PhonePasswordForm(phone, password, verification));
    }

    @Override
    protected String apiName() {
        return PhonePasswordApi.class.getSimpleName();
    }

    @Override
    public boolean onHttpStatusException(HttpStatusException e) {
        int code = ExceptionUtils.getHttpErrorCode(e);
        AppLogger.debug(this, "status code is " + code);
        if (code == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
            onTimeout();
            return true;
        } else if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
            onUnauthorized();
            return true;
        } else if (code == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {
            onNotAcceptable();
            return true;
        } else {
            return false;
        }
    }

    protected abstract void onNotAcceptable();
    protected abstract void onTimeout();
    protected abstract void onUnauthorized();

    public static class PhonePasswordForm extends RequestParams {
        public PhonePasswordForm(String phone, String password, String verification) {
            addParam("phone", phone);
            addParam("password", password);
            addParam("verification", verification);
        }
    }
}
