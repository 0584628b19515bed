/*
 * Sends an IJsonable's JSON through RawBodyApi and decodes the reply. The response is parsed into
 * a JsonObject by ApiJsonUtils and passed to the subclass's decode.
 */
package unnamed;

import com.vallenix.android.network.IJsonable;

import okhttp3.Response;

/**
 * 请求 Json 字符串, 并解析 Json 字符串的Api, 这个API与 {@link JsonPutApi} 的区别在于, {@link JsonPutApi} 不解析服务器响应
 */
public abstract class JsonRequestApi<JSON extends IJsonable, RESULT extends IJsonable> extends RawBodyApi<RESULT> {
    @Override
    protected RESULT decodeResponse(Response response) throws ApiRequestException, ServerException {
        return decodeHttpResponse(response);
    }

    public JsonRequestApi(String baseUrl, JSON form, ApiCallback<RESULT> callback) {
        // The form is serialised when the api is built, so later changes to the object are not
        // sent.
        super(baseUrl, form.writeJson(), callback);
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
