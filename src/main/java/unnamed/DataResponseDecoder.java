/*
 * Unwraps an envelope reply for an ErrorCodeApi. A non-1 code throws ServerException; otherwise
 * the data node is re-serialised to JSON and decoded by the api itself.
 */
package unnamed;

import com.vallenix.android.network.api.AbstractApi;
import com.vallenix.android.network.api2.data.Response;

public class DataResponseDecoder<Result> implements ResponseDecoder<Result> {
    @Override
    public Result decodeResponse(String json, AbstractApi api) throws ApiRequestException, ServerException {
        Result retval = null;
        // Any api that is not an ErrorCodeApi gets null.
        if (api instanceof ErrorCodeApi) {
            ErrorCodeApi errorCodeApi = (ErrorCodeApi) api;
            Response response = GsonHolder.getAltGson().fromJson(json, Response.class);
            if (response.getCode() != 1) {
                throw new ServerException(response);
            }
            retval = (Result) (errorCodeApi.decodeResponse(GsonHolder.getGson().toJson(response.getData())));
        }
        return retval;
    }
}
