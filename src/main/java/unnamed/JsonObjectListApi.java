/*
 * Decodes a top-level JSON array response into a list in array order, each element read as a
 * JsonObject and handed to the subclass's parseItem. It extends the raw BaseApi, so decodeResponse
 * is typed as Object.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class JsonObjectListApi<Form extends ParamsProvider, Result> extends BaseApi {

    protected JsonObjectListApi(String url, ParamsProvider form) {
        super(url, form);
    }

    protected JsonObjectListApi(String url, ParamsProvider form, ApiCallback callback) {
        super(url, form, callback);
    }

    /**
     * There is no empty-content check: the body goes straight to ApiJsonUtils.parseArray. A
     * JsonException from any element becomes ApiIoException.
     */
    protected final List<Result> decodeList(String content) throws ApiRequestException {
        JsonArray array = ApiJsonUtils.parseArray(content);
        List<Result> list = new ArrayList<Result>();
        for (int i = 0; i < array.size(); i++) {
            try {
                if ("null".equals(array.getString(i))) { // array中有null的情况
                    list.add(null);
                } else {
                    list.add(parseItem(array.getJsonObject(i)));
                }
            } catch (JsonException e) {
                throw new ApiIoException(e);
            }
        }
        return list;
    }

    @Override
    protected Object decodeResponse(String content) throws ApiRequestException {
        return decodeList(content);
    }

    protected abstract Result parseItem(JsonObject json) throws ApiRequestException;
}
