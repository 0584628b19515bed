/*
 * Form-posted request whose response text is parsed into a JsonObject and handed to the subclass's
 * parseJson; decodeResponse is final, so subclasses only supply parseJson.
 */
package unnamed;

public abstract class JsonParsedApi<FORM extends ParamsProvider, RESULT> extends FormApi<FORM, RESULT> {

    protected JsonParsedApi(String url, FORM form) {
        super(url, form);
    }

    @Override
    protected final RESULT decodeResponse(String content) throws ApiRequestException {
        return parseJson(ApiJsonUtils.parseObject(content));
    }

    protected abstract RESULT parseJson(JsonObject json) throws ApiRequestException;
}
