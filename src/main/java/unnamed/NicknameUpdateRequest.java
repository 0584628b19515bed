/*
 * Sends a nickname parameter to the users root URL through HeadApi and turns particular status
 * codes into abstract callbacks. onPostProcess records the response code, and onSuccess then calls
 * onNoContent when that code was 204. A 404 status exception calls onNotFound and is reported as
 * handled. Any other status goes to HeadApi's own handling.
 */
package unnamed;

import java.net.HttpURLConnection;

import okhttp3.Response;

public abstract class NicknameUpdateRequest extends HeadApi {

    /**
     * Written in handleResponse or onHttpStatusException and read in handleSuccess. If success
     * were reported before post-processing, it would hold 0 or an older code and onNoContent would
     * not run.
     */
    private int responseCode;

    public NicknameUpdateRequest(String nickname) {
        super(UserUrls.usersRootUrl(), new NicknameParams(nickname));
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

        // 204 is HTTP No Content.
        if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
            onNoContent();
        }
    }

    @Override
    protected boolean onHttpStatusException(final HttpStatusException exception) {
        boolean handled;
        responseCode = exception.getStatusCode();
        if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
            onNotFound();
            handled = true;
        } else {
            handled = super.onHttpStatusException(exception);
        }

        return handled;
    }

    protected abstract void onNoContent();

    protected abstract void onNotFound();

    @Override
    protected String apiName() {
        return NicknameUpdateRequest.class.getSimpleName();
    }

    public static class NicknameParams extends RequestParams {

        /**
         * Sends the nickname as given.
         */
        public NicknameParams(String nickname) {
            addParam("nickname", nickname);
        }
    }
}
