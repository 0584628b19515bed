/*
 * Base for APIs whose server replies carry an error code. A ServerException failure is routed to
 * the callback's onCodedError with its code and message; other failures follow AbstractApi's
 * default handling.
 */
package unnamed;

import com.vallenix.android.network.api.AbstractApi;

public abstract class ErrorCodeApi<Form extends ParamsProvider, Result> extends AbstractApi<Form, Result> {
    public ErrorCodeApi(String baseUrl, Form form) {
        this(baseUrl, form, null);
    }

    public ErrorCodeApi(String baseUrl, Form form, ApiCallback<Result> callback) {
        super(baseUrl, form, callback);
    }

    @Override
    public Result decodeResponse(String json) throws ApiRequestException {
        // DataResponseDecoder calls this with the re-serialised data node; the body only delegates
        // to AbstractApi.
        return super.decodeResponse(json);
    }

    @Override
    protected void onFailed(ApiCallException ex) {
        if (ex instanceof ServerException) {
            ServerException serverEx = (ServerException) ex;
            onFailed(serverEx.getCode(), serverEx.getMsg());
        } else {
            super.onFailed(ex);
        }
    }

    public void onFailed(int code, String msg) {
        // The cast requires the callback to be an ErrorCodeCallback; any other ApiCallback throws
        // ClassCastException, while null skips the notification.
        ErrorCodeCallback<Result> callback = (ErrorCodeCallback<Result>) getCallback();
        if (callback != null) {
            callback.onCodedError(code, msg);
        }
    }

}
