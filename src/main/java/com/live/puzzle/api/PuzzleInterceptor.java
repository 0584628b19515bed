/*
 * Unwraps server responses for the puzzle APIs. The body is parsed into a Response envelope, and
 * any code other than 0 becomes a ServerException.
 */
package com.live.puzzle.api;

import com.vallenix.android.network.api.AbstractApi;
import com.vallenix.android.network.api2.data.Response;

import unnamed.ApiRequestException;
import unnamed.ErrorCodeApi;
import unnamed.GsonHolder;
import unnamed.ResponseDecoder;
import unnamed.ServerException;

public class PuzzleInterceptor<Result> implements ResponseDecoder<Result> {

    public static final int SUCC = 0;

    // Unwraps the response envelope, failing on a non-success code, and decodes its data with the api.
    @Override
    public Result decodeResponse(String bodyStr, AbstractApi abstractApi)
            throws ApiRequestException, ServerException {
        // APIs that are not ErrorCodeApi get null rather than a decoded result.
        if (!(abstractApi instanceof ErrorCodeApi)){
            return null;
        }

        Response response = GsonHolder.getAltGson().fromJson(bodyStr, Response.class);
        if (response.getCode() != SUCC) {
            throw new ServerException(response);
        }

        // The data field is re-serialized to JSON so the concrete API's decodeResponse can parse
        // it into its own result type.
        String json = GsonHolder.getGson().toJson(response.getData());
        return (Result) ((ErrorCodeApi) abstractApi).decodeResponse(json);
    }

}
