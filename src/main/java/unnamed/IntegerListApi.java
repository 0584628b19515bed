/*
 * Decodes a JSON array response into a list of Integer values in array order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class IntegerListApi<Form extends ParamsProvider> extends BaseApi<Form, List<Integer>> {

    @Override
    protected List<Integer> decodeResponse(String content) throws ApiRequestException {
        return decodeIntList(content);
    }

    protected IntegerListApi(String baseUrl, Form form) {
        super(baseUrl, form);
    }

    /**
     * The body goes to ApiJsonUtils.parseArray with no empty check, and each element is read with
     * getInt. A JsonException becomes ApiRequestException and ends the decode. Example: [3,5]
     * gives [3, 5].
     */
    protected List<Integer> decodeIntList(String content) throws ApiRequestException {
        JsonArray array = ApiJsonUtils.parseArray(content);
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < array.size(); i++) {
            try {
                int result = array.getInt(i);
                list.add(result);
            } catch (JsonException e) {
                throw new ApiRequestException(e);
            }
        }
        return list;
    }
}
