/*
 * Adds response decoding to JsonPutApi. The HTTP response is parsed into a JsonObject by
 * ApiJsonUtils, and subclasses turn it into the result in decode.
 */
package unnamed;

import com.vallenix.android.network.IJsonable;

import okhttp3.Response;

public abstract class JsonPutDecodeApi<JSON extends IJsonable, RESULT extends IJsonable> extends JsonPutApi<JSON, RESULT> {

    @Override
    protected RESULT decodeResponse(Response response) throws ApiRequestException, ServerException {
        return decodeHttpResponse(response);
    }

    public JsonPutDecodeApi(String baseUrl, JSON form, ApiCallback<RESULT> callback) {
        super(baseUrl, form, callback);
    }


    /**
     * This is final, so subclasses customise only decode and not the parsing step.
     */
    protected final RESULT decodeHttpResponse(Response response)
            throws ApiRequestException {
        JsonObject jsonObject = ApiJsonUtils.parseObjectFromResponse(response);
        return decode(jsonObject);
    }

    protected abstract RESULT decode(JsonObject jsonObject) throws ApiRequestException;
}
