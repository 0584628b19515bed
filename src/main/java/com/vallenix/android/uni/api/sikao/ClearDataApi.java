/*
 * Sends a request to the reset URL with a password form and maps two HTTP failures to subclass
 * callbacks. ClearingDataDialog is given as the loading dialog type, and it cannot be cancelled. A
 * 403 status calls onForbidden and a 412 status calls onPreconditionFailed, and both count as
 * handled; any other status goes to the FormApi handling.
 */
package com.vallenix.android.uni.api.sikao;

import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.dialog.ProgressDialogFragment;

import java.net.HttpURLConnection;

import unnamed.AppApiUrls;
import unnamed.FormApi;
import unnamed.HttpStatusException;
import unnamed.RequestParams;
import unnamed.StringUtils2;

public abstract class ClearDataApi extends FormApi<ClearDataApi.PasswordForm, Void> {

    public ClearDataApi(String password) {
        super(AppApiUrls.getResetUrl(), new PasswordForm(password));
    }

    @Override
    protected Class<? extends FbProgressDialogFragment> getLoadingDialogClass() {
        return ClearingDataDialog.class;
    }

    /**
     * Returns true for the two handled statuses so the caller treats them as processed; for any
     * other code it returns whatever the base returns.
     */
    @Override
    protected boolean onHttpStatusException(HttpStatusException e) {
        int statusCode = e.getStatusCode();

        boolean processed = true;
        if (statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
            onForbidden();
        } else if (statusCode == HttpURLConnection.HTTP_PRECON_FAILED) {
            onPreconditionFailed();
        } else {
            processed = super.onHttpStatusException(e);
        }

        return processed;
    }

    protected abstract void onForbidden();

    protected abstract void onPreconditionFailed();

    @Override
    protected String apiName() {
        return ClearDataApi.class.getSimpleName();
    }

    public static class PasswordForm extends RequestParams {

        /**
         * A null or empty password adds no parameter at all, so the request then carries an empty
         * form.
         */
        public PasswordForm(String password) {
            if (StringUtils2.isNotEmpty(password)) {
                this.addParam("password", password);
            }
        }

    }

    public static class ClearingDataDialog extends ProgressDialogFragment{

        @Override
        protected String getLoadingMessage() {
            return "正在清空数据";
        }

        /**
         * False means the user cannot dismiss the dialog while it is shown.
         */
        @Override
        protected boolean cancelable() {
            return false;
        }
    }
}
