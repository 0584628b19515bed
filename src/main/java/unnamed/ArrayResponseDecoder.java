/*
 * Decodes a paged JSON list reply for a PagedListApi. The envelope is parsed first and a non-1
 * code becomes a ServerException. Otherwise the total is stored on the api, and each item is
 * re-serialised and handed to the api's decodeItem. Any other api type yields null.
 */
package unnamed;

import com.vallenix.android.network.api.AbstractApi;
import com.vallenix.android.network.api2.data.ArrResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 直接获取Gson的分页数据
 * e.g.
 * <pre>
 * ArrResponse arrResponse = GsonHolder.getAltGson().fromJson(json, ArrResponse.class);
 * pageListApi.setTotal(arrResponse.getTotal());
 * List<ResponseItem> datas = arrResponse.getDatas();
 * </pre>
 */
public class ArrayResponseDecoder<Result> implements ResponseDecoder {

    @Override
    public Object decodeResponse(String json, AbstractApi api) throws ApiRequestException, ServerException {
        return decodeList(json, api);
    }

    public List<Result> decodeList(String json, AbstractApi api) throws ApiRequestException, ServerException {
        List<Result> results = null;
        if (api instanceof PagedListApi) {
            PagedListApi pagedListApi = (PagedListApi) api;
            ArrResponse arrResponse = GsonHolder.getAltGson().fromJson(json, ArrResponse.class);
            // Code 1 is the only success value. For example, code 0 throws before setTotal, so the
            // api's total keeps its prior value.
            if (arrResponse.getCode() != 1) {
                throw new ServerException(arrResponse);
            }

            pagedListApi.setTotal(arrResponse.getTotal());
            results = new ArrayList<Result>();

            // Missing or empty data gives an empty list, not null.
            if (arrResponse.getDatas() != null && arrResponse.getDatas().size() != 0) {
                for (Object item : arrResponse.getDatas()) {
                    // Each item is turned back into JSON with the standard Gson, so the api's item
                    // decoder works on a string; the cast to Result is unchecked.
                    Result data = (Result) pagedListApi.decodeItem(GsonHolder.getGson().toJson(item));
                    results.add(data);
                }
            }

        }
        return results;
    }
}
