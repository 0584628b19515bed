/*
 * Sends a phone number and a purpose to the phone verification URL and returns the reply's
 * "verification" value as a string. PhoneVerificationParams fills the form. onHttpStatusException
 * routes 412, 409 and 404 to three abstract callbacks so a subclass can react to each, and passes
 * any other status to the base class.
 */
package com.vallenix.android.module.account.api;

import unnamed.ApiRequestException;
import unnamed.FormApi;
import unnamed.HttpStatusException;
import unnamed.JsonException;
import unnamed.JsonObject;
import unnamed.ApiJsonUtils;
import unnamed.AppLogger;
import unnamed.RequestParams;
import unnamed.UserUrls;

public abstract class PhoneVerificationApi extends FormApi<PhoneVerificationApi.PhoneVerificationParams, String> {

    public PhoneVerificationApi(String phone, Type type) {
        super(UserUrls.phoneVerificationUrl(), new PhoneVerificationParams(phone, type));
    }

    @Override
    protected String apiName() {
        return PhoneVerificationApi.class.getSimpleName();
    }

    @Override
    protected String decodeResponse(String content) throws ApiRequestException {
        return parseVerification(content);
    }

    /**
     * Returns the "verification" value, or null when the object has no such key or it fails to
     * read; that error is logged and not thrown. A body that is not a JSON object is thrown.
     */
    protected String parseVerification(String json) throws ApiRequestException {
        String key = null;

        try {
            JsonObject jsonObject = ApiJsonUtils.parseObject(json);
            if (jsonObject != null && jsonObject.has("verification")) {
                key = jsonObject.getString("verification");
            }
        } catch (JsonException e) {
            AppLogger.error(this, e);
        }

        return key;
    }

    @Override
    protected boolean onHttpStatusException(HttpStatusException e) {
        boolean handled = true;

        int status = e.getStatusCode();
        // The codes are compared as literals: 412 is precondition failed, 409 conflict and 404 not
        // found, matching the callback names.
        if (412 == status) {
            onPreconditionFailed();
        } else if (409 == status) {
            onConflict();
        } else if (404 == status) {
            onNotFound();
        } else {
            // The returned flag is whatever the base handler reports, so only the three matched
            // codes are forced to count as handled.
            handled = super.onHttpStatusException(e);
        }

        return handled;
    }

    protected abstract void onPreconditionFailed();

    protected abstract void onConflict();

    protected abstract void onNotFound();

    /**
     * Chooses the "type" value sent with the number.
     */
    public enum Type {
        RETRIEVE,
        REGISTER
    }

    public static class PhoneVerificationParams extends RequestParams {

        public PhoneVerificationParams(String phone, Type type) {
            addParam("info", phone);
            // Only RETRIEVE sends "retrieve"; REGISTER and a null type both fall through to
            // "register". The number is always sent under "info".
            if (type == Type.RETRIEVE) {
                addParam("type", "retrieve");
            } else {
                //default to check register
                addParam("type", "register");
            }
        }
    }

}
