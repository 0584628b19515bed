/*
 * Posts an exchange request for one redeem item and decodes the unwrapped data as a String.
 */
package com.live.puzzle.api;

import unnamed.ApiRequestException;
import unnamed.GsonUtils;

public class ExchangeApi extends PuzzlePostJsonApi<String> {

    public ExchangeApi(int id) {
        // The item id goes into the query string, and the body is an empty JSON object.
        super(PuzzleApiUrl.exchangeUrl(id), "{}");
    }

    @Override
    public String decodeResponse(String json) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(json, String.class);
    }
}
