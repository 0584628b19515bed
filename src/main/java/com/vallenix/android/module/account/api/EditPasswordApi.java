/*
 * Sends a password change as a JSON PUT and turns the server's refusal codes into subclass
 * callbacks. The body comes from EditPassword, which sends only the new password when no old one
 * is given. onHttpStatusException maps 401 to onUnauthorized, 400 or 403 to onInvalidOldPassword
 * and 406 to onPasswordRejected; any other code returns false, leaving it unhandled here.
 */
package com.vallenix.android.module.account.api;

import com.vallenix.android.common.data.BaseData;

import java.net.HttpURLConnection;

import unnamed.ExceptionUtils;
import unnamed.HttpStatusException;
import unnamed.JsonPutApi;
import unnamed.AppLogger;
import unnamed.UserUrls;

public abstract class EditPasswordApi extends JsonPutApi<EditPasswordApi.EditPassword, Void> {

    public EditPasswordApi(String oldPassword, String password) {
        super(UserUrls.userPasswordUrl(), new EditPassword(oldPassword, password));
    }

    @Override
    protected String apiName() {
        return EditPasswordApi.class.getSimpleName();
    }

    @Override
    public boolean onHttpStatusException(HttpStatusException e) {
        boolean handled = true;

        // The code is logged before branching, so codes that fall through to the unhandled case
        // still show up in the debug log.
        int statusCode = ExceptionUtils.getHttpErrorCode(e);
        AppLogger.debug(this, "status code is " + statusCode);

        if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            onUnauthorized();
        } else if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST || statusCode == HttpURLConnection.HTTP_FORBIDDEN) {            //invalid old password
            onInvalidOldPassword();
        } else if (statusCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {             //new password rejected
            onPasswordRejected();
        } else {
            // No callback runs for these codes, and false tells the caller the error was not dealt
            // with here.
            handled = false;
        }

        return handled;
    }

    protected abstract void onUnauthorized();

    protected abstract void onInvalidOldPassword();

    protected abstract void onPasswordRejected();

    public static class EditPassword extends BaseData {
        private String oldPassword;
        private String password;

        public EditPassword(String oldPassword, String password) {
            this.oldPassword = oldPassword;
            this.password = password;
        }

        /**
         * if old password is null, we just need new password.
         */
        @Override
        public String writeJson() {
            return oldPassword == null ? new NewPassword(password).writeJson() : super.writeJson();
        }
    }

    /**
     * Holds only the new password; EditPassword.writeJson uses it when oldPassword is null.
     */
    public static class NewPassword extends BaseData {
        private String password;

        public NewPassword(String password) {
            this.password = password;
        }
    }
}
