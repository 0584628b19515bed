/*
 * Base for requests whose response body is a JSON array. decodeResponse hands the body to
 * decodeList, which walks the array and turns each element into a Result through the subclass's
 * parseItem. The result is a new list in array order, with null entries kept at their positions.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The result is the list of parsed items; subclasses that name no type arguments get it unchecked.
 */
public abstract class ArrayResultApi<Form extends ParamsProvider, Result> extends BaseApi<Form, List<Result>> {

    protected ArrayResultApi(String baseUrl, Form form) {
        this(baseUrl, form, null);
    }

    protected ArrayResultApi(String baseUrl, Form form,
            ApiCallback<List<Result>> callback) {
        super(baseUrl, form, callback);
    }

    /**
     * Empty content yields an empty mutable list instead of a parse error. A JsonException from
     * reading any element is rethrown as ApiIoException, so one bad element fails the whole
     * decode.
     */
    protected final List<Result> decodeList(String content) throws ApiRequestException {
        if (StringUtils2.isEmpty(content)) {
            return new ArrayList<>();
        }
        JsonArray array = ApiJsonUtils.parseArray(content);
        List<Result> list = new ArrayList<Result>();
        for (int i = 0; i < array.size(); i++) {
            try {
                // An element whose getString form is the text null becomes a null entry and skips
                // parseItem; a string element holding "null" matches too.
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
    protected List<Result> decodeResponse(String content) throws ApiRequestException {
        return decodeList(content);
    }

    protected abstract Result parseItem(Object json) throws ApiRequestException;
}
