/*
 * Checks a phone number against the users URL through HeadApi, sending it as the phone parameter.
 * A 204 response code, recorded during post-processing, leads to onNoContent on success. A 404
 * status exception calls onNotFound and is reported as handled. Any other status goes to HeadApi's
 * own handling.
 */
package unnamed;

import java.net.HttpURLConnection;

import okhttp3.Response;

public abstract class PhoneNumberRequest extends HeadApi {

    /**
     * Set only in handleResponse and read in handleSuccess, so post-processing must run before
     * success for 204 to be seen.
     */
    private int responseCode;

    public PhoneNumberRequest(String phoneNumber) {
        super(UserUrls.usersUrl(), new PhoneParams(phoneNumber));

    }

    @Override
    protected void onPostProcess(final Response response, final Object data) {
        // The cast to Void succeeds only when data is null.
        handleResponse(response, (Void) data);
    }

    @Override
    protected void onSuccess(final Object data) {
        handleSuccess((Void) data);
    }


    protected void handleResponse(final Response response, final Void data) {
        super.onPostProcess(response, data);
        responseCode = response.code();

    }

    protected void handleSuccess(final Void aVoid) {
        super.onSuccess(aVoid);
        if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
            onNoContent();
        }
    }

    @Override
    protected boolean onHttpStatusException(HttpStatusException exception) {
        // This path does not store the status code, so responseCode keeps its earlier value.
        if (exception.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND) {
            onNotFound();
            return true;
        }
        return super.onHttpStatusException(exception);
    }

    protected abstract void onNoContent();

    protected abstract void onNotFound();

    @Override
    protected String apiName() {
        return PhoneNumberRequest.class.getSimpleName();
    }

    public static class PhoneParams extends RequestParams {

        public PhoneParams(String phoneNumber) {
            addParam("phone", phoneNumber);
        }
    }

}
