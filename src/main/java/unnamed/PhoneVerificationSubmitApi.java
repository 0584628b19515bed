/*
 * Submits a phone number with its verification code to the phone-reset URL. The status handler
 * maps 400 to onBadRequest, 401 to onUnauthorized and 409 to onConflict, returning true after each
 * hook. Other statuses return whatever the inherited handler returns.
 */
package unnamed;

import java.net.HttpURLConnection;

public abstract class PhoneVerificationSubmitApi extends FormApi<PhoneVerificationSubmitApi.PhoneVerificationSubmitForm, Void> {
    public PhoneVerificationSubmitApi(String phone, String verification) {
        super(UserUrls.phoneResetUrl(), new PhoneVerificationSubmitForm(phone, verification));
    }

    @Override
    protected boolean onHttpStatusException(HttpStatusException e) {
        if (HttpURLConnection.HTTP_BAD_REQUEST == e.getStatusCode()) {
            onBadRequest();
            return true;
        } else if (HttpURLConnection.HTTP_UNAUTHORIZED == e.getStatusCode()) {
            onUnauthorized();
            return true;
        } else if (HttpURLConnection.HTTP_CONFLICT == e.getStatusCode()) {
            onConflict();
            return true;
        } else {
            return super.onHttpStatusException(e);
        }
    }

    protected abstract void onBadRequest();

    protected abstract void onUnauthorized();

    protected abstract void onConflict();

    public static class PhoneVerificationSubmitForm extends RequestParams {
        public PhoneVerificationSubmitForm(String phone, String verification) {
            addParam("phone", phone);
            addParam("verification", verification);
        }
    }
}
