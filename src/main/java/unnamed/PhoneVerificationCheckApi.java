/*
 * Checks a phone verification code by sending the phone number and code as a HeadApi request to
 * the phone-verification URL. 401 calls onUnauthorized and 408 calls onTimeout, each returning
 * true; other statuses go to the inherited handler.
 */
package unnamed;

import java.net.HttpURLConnection;

public abstract class PhoneVerificationCheckApi extends HeadApi<PhoneVerificationCheckApi.PhoneVerificationForm> {
    public PhoneVerificationCheckApi(String phone, String verification) {
        super(UserUrls.phoneVerificationUrl(), new PhoneVerificationForm(phone, verification));
    }

    @Override
    protected boolean onHttpStatusException(HttpStatusException e) {
        AppLogger.debug(this, "error code is " + e.getStatusCode());
        if (HttpURLConnection.HTTP_UNAUTHORIZED == e.getStatusCode()) {
            onUnauthorized();
            return true;
        } else if (HttpURLConnection.HTTP_CLIENT_TIMEOUT == e.getStatusCode()) {
            onTimeout();
            return true;
        } else {
            return super.onHttpStatusException(e);
        }
    }

    @Override
    protected String apiName() {
        return PhoneVerificationCheckApi.class.getSimpleName();
    }

    protected abstract void onTimeout();

    protected abstract void onUnauthorized();

    public static class PhoneVerificationForm extends RequestParams {
        public PhoneVerificationForm(String phone, String verification) {
            addParam("phone", phone);
            addParam("verification", verification);
        }
    }
}
