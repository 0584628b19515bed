/*
 * Asks the server whether the current account has a password and reports the answer once through
 * onCheckResult. A 404 reply is read as "no password": onHttpStatusException clears the
 * hasPassword flag and marks the error handled, and onFinish later passes the flag to the
 * subclass. Any other status goes to the base handling and leaves the flag true.
 */
package com.vallenix.android.module.account.api;

import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.dialog.ProgressDialogFragment;

import java.net.HttpURLConnection;

import unnamed.BaseApi;
import unnamed.HttpStatusException;
import unnamed.RequestParams;
import unnamed.UserUrls;

public abstract class CheckPasswordApi extends BaseApi<RequestParams.EmptyRequestParams, Void> {

    /**
     * Starts true, so a finish without a 404 reports that a password exists.
     */
    private boolean hasPassword = true;

    public CheckPasswordApi() {
        super(UserUrls.passwordExistUrl(), null);
    }

    @Override
    protected String apiName() {
        return CheckPasswordApi.class.getSimpleName();
    }

    @Override
    protected Class<? extends FbProgressDialogFragment> getLoadingDialogClass() {
        return PasswordCheckingDialog.class;
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        onCheckResult(hasPassword);
    }

    @Override
    protected boolean onHttpStatusException(HttpStatusException e) {
        if (e.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND) {
            hasPassword = false;
            return true;
        }
        return super.onHttpStatusException(e);
    }

    protected abstract void onCheckResult(boolean hasPassword);

    public static class PasswordCheckingDialog extends ProgressDialogFragment {

        @Override
        protected String getLoadingMessage() {
            return null;
        }
    }
}
