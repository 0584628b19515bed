/*
 * Asks the server to retrieve an account by sending an AccountRetrieveForm to the
 * password-retrieve URL, either with an email or with a phone number plus verification code. The
 * base class turns a 404 status into onNotFound. The phone variant adds onTimeout for 408 and
 * onUnauthorized for 401, and passes other codes up, so a 404 on the phone path still reaches
 * onNotFound. Callers subclass one of the two nested variants and implement its hooks.
 */
package unnamed;

import java.net.HttpURLConnection;

public abstract class AccountRetrieveApi extends FormApi<AccountRetrieveApi.AccountRetrieveForm, Void> {
    protected AccountRetrieveApi(String url, AccountRetrieveForm form) {
        super(url, form);
    }

    @Override
    protected String apiName() {
        return AccountRetrieveApi.class.getSimpleName();
    }

    @Override
    protected boolean onHttpStatusException(HttpStatusException e) {
        if (HttpURLConnection.HTTP_NOT_FOUND == ExceptionUtils.getHttpErrorCode(e)) {
            onNotFound();
            return true;
        } else {
            return super.onHttpStatusException(e);
        }
    }

    protected abstract void onNotFound();

    public static abstract class EmailAccountRetrieveApi extends AccountRetrieveApi {
        protected EmailAccountRetrieveApi(String email) {
            super(UserUrls.passwordRetrieveUrl(), new AccountRetrieveForm(email));
        }
    }

    public static abstract class PhoneAccountRetrieveApi extends AccountRetrieveApi {
        protected PhoneAccountRetrieveApi(String phone, String verification) {
            super(UserUrls.passwordRetrieveUrl(), new AccountRetrieveForm(phone, verification));
        }

        @Override
        protected boolean onHttpStatusException(HttpStatusException e) {
            int code = ExceptionUtils.getHttpErrorCode(e);
            Statistics2.getInstance().onEventWithData(AppRuntime.getInstance().getApplication(), "fb_retrieve_mail_fail", e);
            if (code == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                onTimeout();
                return true;
            } else if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                onUnauthorized();
                return true;
            } else {
                return super.onHttpStatusException(e);
            }
        }

        @Override
        protected void onFailed(ApiCallException e) {
            super.onFailed(e);
            Statistics2.getInstance().onEventWithData(AppRuntime.getInstance().getApplication(), "fb_retrieve_mail_fail", e);
        }

        protected abstract void onTimeout();

        protected abstract void onUnauthorized();
    }

    public static class AccountRetrieveForm extends RequestParams {
        public AccountRetrieveForm(String email) {
            addParam("email", email);
        }

        public AccountRetrieveForm(String phone, String verification) {
            addParam("phone", phone);
            addParam("verification", verification);
        }
    }
}
