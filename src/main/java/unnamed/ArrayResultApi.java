package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the raw BaseApi, so results are unchecked and decodeResponse returns the list as Object.
 */
public abstract class ArrayResultApi<Form extends ParamsProvider, Result> extends BaseApi {

    protected ArrayResultApi(String baseUrl, ParamsProvider form) {
        this(baseUrl, form, null);
    }

    protected ArrayResultApi(String baseUrl, ParamsProvider form,
            ApiCallback callback) {
        super(baseUrl, form, callback);
    }

    protected final List<Result> decodeList(String content) throws ApiRequestException {
        // Null or empty content gives an empty list, not an error.
        if (StringUtils2.isEmpty(content)) {
            return new ArrayList<>();
        }
        JsonArray array = JsonUtils2.parseArray(content);
        List<Result> list = new ArrayList<Result>();
        for (int i = 0; i < array.size(); i++) {
            try {
                // Elements reading as "null" stay as null entries, so indexes match the array.
                if ("null".equals(array.getString(i))) { // array中有null的情况
                    list.add(null);
                } else {
                    list.add(parseItem(array.get(i)));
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

    protected abstract Result parseItem(Object json) throws ApiRequestException;
}
