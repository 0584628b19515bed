/*
 * Base for responses that are a single JSON object: decodeResponse parses the body with
 * ApiJsonUtils and passes the JsonObject to the subclass's parseObject, whose return value becomes
 * the request result.
 */
package unnamed;

public abstract class ObjectApi<Form extends ParamsProvider, Result> extends BaseApi<Form, Result> {

    protected ObjectApi(String baseUrl, Form form) {
        super(baseUrl, form);
    }

    protected ObjectApi(String baseUrl, Form form, ApiCallback<Result> callback) {
        super(baseUrl, form, callback);
    }

    @Override
    protected Result decodeResponse(String content) throws ApiRequestException {
        JsonObject jsonObject = ApiJsonUtils.parseObject(content);
        return parseObject(jsonObject);
    }

    protected abstract Result parseObject(JsonObject jsonObject) throws ApiRequestException;

}
